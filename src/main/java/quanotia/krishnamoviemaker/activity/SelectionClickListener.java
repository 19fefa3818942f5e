/*
 * Makes the clicked index the only entry in the shared state's selectedItems, resets the adapter
 * selection to -1, selects the item, marks the adapter changed, then refreshes.
 */
package quanotia.krishnamoviemaker.activity;

import android.view.View;

class SelectionClickListener implements View.OnClickListener
{
	final SongEditState state;
	final int index;
	
	SelectionClickListener(final SongEditState state,final int index)
	{
		this.state = state;
		this.index = index;
	}
	
	@Override
	public void onClick(final View view)
	{
		state.selectedItems.clear();
		state.selectedItems.put(index,true);
		state.adapter.setSelection(-1);
		state.selectItem(index);
		state.adapter.changed = true;
		state.refresh();
	}
}
