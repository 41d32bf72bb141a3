/*
 * Worktime subtype whose constructor sets type to FREI, adding paid and accruedTime.
 */
package app.data;

public final class FreeDay extends Worktime{
    public boolean paid = false;
    public long accruedTime = 0;

    public FreeDay(){
        this.type = "FREI";
    }
}
