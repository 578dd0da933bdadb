/*
 * Wraps the offers the server returns under deals, as Offer objects.
 */
package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.Offer;

public class OfferResponse {

    private ArrayList<Offer> deals;

    public ArrayList<Offer> getDeals() {
        return deals;
    }
}
