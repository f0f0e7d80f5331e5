/*
 * Requests further pages as a RecyclerView scrolls toward its end, leaving the actual fetch to the
 * subclass's onLoadMore.
 */
package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PagingScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotalItemCount = 0, visibleItemCount, totalItemCount, firstVisibleItem;
    private boolean loading = true;
    private LinearLayoutManager layoutManager;
    private int visibleThreshold = 5;
    private int currentPage = 0;

    public PagingScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        visibleItemCount = rv.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // While a load is pending, a rise in the item count is taken as the page having arrived.
        // Until then no further page is requested, so repeated scroll events cannot ask for the
        // same page twice.
        if (loading) {
            if (totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }

        // Request the next page once the end of the list comes within the threshold
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // Example: 40 items with 10 visible and the first visible at position 25 gives 30 <=
            // 30, so page 1 is requested. Since loading starts true and the previous count starts
            // at 0, the first scroll over a non-empty list only clears the flag.
            currentPage += 1;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);

}
