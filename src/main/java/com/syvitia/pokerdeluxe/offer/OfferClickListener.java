/*
 * A callback that receives the Offer the user picked.
 */
package com.syvitia.pokerdeluxe.offer;

public interface OfferClickListener {
    void onOfferClicked(Offer offer);
}
