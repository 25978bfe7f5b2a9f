/*
 * Contract a fixed-header table uses to get its cells: row and column counts, per-column widths
 * and per-row heights, and one view per cell. Item view types let old cell views be reused, and
 * registered observers hear of data changes.
 */
package bridetia.sportindia.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

	public static final int IGNORE_ITEM_VIEW_TYPE = -1;

  public abstract int getRowCount();

  public abstract int getColumnCount();

  public abstract View getView(int row, int column, View convertView, ViewGroup parent);

  public abstract int getWidth(int column);

	public abstract int getHeight(int row);

  public abstract int getItemViewType(int row, int column);

  public abstract int getViewTypeCount();

  public abstract void registerDataSetObserver(DataSetObserver observer);

  public abstract void unregisterDataSetObserver(DataSetObserver observer);

}
