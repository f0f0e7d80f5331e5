/*
 * Shows a smart banner ad centred in a given layout. The unit ID depends on the app's country, and
 * the ad is loaded at once. The container's views are replaced by the banner only after an ad
 * loads. resume, pause and destroy forward the host's lifecycle to the ad view, and after destroy
 * every method does nothing.
 */
package app.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBanner {

    private AdView adView;
    private RelativeLayout container;
    private RelativeLayout.LayoutParams layoutParams;

    public AdBanner(Context context, RelativeLayout container) {

        this.container = container;
        if (adView == null) {
            adView = new AdView(context);
            // Only these three countries set an ad unit ID; for any other country no ad is
            // loaded, as the ad view refuses to load without one.
            if ("Australia".equalsIgnoreCase(AppContext.getCountry())) {
                AppLogger.logInfo("[AD] RADIO AU");
                adView.setAdUnitId("YOUR_AU_RADIO_AD_UNIT_ID");
            } else if ("Canada".equalsIgnoreCase(AppContext.getCountry())) {
                AppLogger.logInfo("[AD] RADIO CANADA");
                adView.setAdUnitId("YOUR_CA_RADIO_AD_UNIT_ID");
            } else if ("United States of America".equalsIgnoreCase(AppContext.getCountry())) {
                AppLogger.logInfo("[AD] RADIO US");
                adView.setAdUnitId("YOUR_US_RADIO_AD_UNIT_ID");
            }
            adView.setAdSize(AdSize.SMART_BANNER);
            // Wrap-content size with horizontal centring places the banner in the middle of the
            // container.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The container is checked because destroy clears it, and a load may finish
                    // after that.
                    if (AdBanner.this.container != null) {
                        AdBanner.this.container.removeAllViews();
                        AdBanner.this.container.addView(adView, layoutParams);
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                }
            });
        }
        reload();
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void destroy() {
        // Clearing both references makes later resume, pause and reload calls skip their work.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void reload() {
        // Without a unit ID no request is made, so banners for other countries stay empty.
        if (adView != null && adView.getAdUnitId() != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
