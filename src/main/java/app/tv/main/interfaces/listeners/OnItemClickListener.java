/*
 * Callback that receives the id of a clicked menu item, not its position.
 */
package app.tv.main.interfaces.listeners;

public interface OnItemClickListener {
    void onItemClick(int id);
}
