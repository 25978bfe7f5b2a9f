package bridetia.allgames.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

	public static final int IGNORE_ITEM_VIEW_TYPE = -1;

	/**
	 * How many item columns are in the table. Must not change.
	 */
	public int getColumnCount();

	/**
	 * How many item rows are in the table. Must not change.
	 */
	public int getRowCount();

	public View getView(int row, int column, View convertView, ViewGroup parent);

	/**
	 * Width in pixels for the given column
	 * 
	 * @param column
	 *            The table column index for which to determine the width.
	 * @return table column width in pixels
	 */
	public int getWidth(int column);

	/**
	 * Height in pixels for the given row
	 * 
	 * @param row
	 *            The table row index for which to determine the height.
	 * @return table row height in pixels
	 */
	public int getHeight(int row);
	

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);

	public int getItemViewType(int row, int column);

	public int getViewTypeCount();

}
