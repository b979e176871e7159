/*
 * Single-method callback that the ads and promo code invoke when its work is done.
 */
package okio.library.ads;

public interface AdCallback {
    void onFinished();
}
