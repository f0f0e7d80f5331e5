/*
 * Reports a tap on a list view together with its bound audio item.
 */
package app.callbacks;

import android.view.View;

import com.module.radio.data.BaseData;

public interface ItemClickListener {
    void onItemClick(View view, BaseData audio);
}
