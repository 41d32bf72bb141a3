// Stand-in for androidx.appcompat.app.AlertController.AlertParams (shrunk name): view, positive and negative buttons.
package f;

import android.content.DialogInterface;
import android.view.View;

public class g_2 {
    public View m;
    public CharSequence f;
    public DialogInterface.OnClickListener g;
    public CharSequence h;
    public DialogInterface.OnClickListener i;
}
