/*
 * Callbacks TextLayoutHelper uses to redraw text and exchange drawable state.
 */
package app.view;

public interface TextStateListener {

    void invalidateText();
    int[] getState();
    boolean onStateChange(int[] state);
}
