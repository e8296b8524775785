/*
 * Checks that CollectionResponse.parse reads a collection page, including its items, nested data,
 * item extensions and an optional page extension, into the model schema it is given. A page string
 * is built from a fixed item and error block with a caller-chosen extension. The test covers a
 * page extension with and without a "ui" object, a schema that has no page extension model, and a
 * missing "error" object, which must throw and leave the previously parsed page in place.
 */
package com.fenterel.killua.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionResponseTest {
    /**
     * The item's data.content is itself a JSON string, escaped inside the JSON, so parse must
     * decode that nested text to get the price "2990".
     */
    private static final String ITEM = "{\"href\":\"h\",\"data\":{\"id\":\"c1\",\"type\":\"MOBILE_PHONE_CALL_CHARGE_L0\","
            + "\"content\":\"{\\\"price\\\":\\\"2990\\\",\\\"chargeAmount\\\":\\\"30\\\"}\"},"
            + "\"extension\":{\"ui\":{\"displayName\":\"30元\",\"displayWording\":\"w\"}}}";
    /**
     * The parser requires an "error" object on every page; the last case below omits it.
     */
    private static final String ERROR = "\"error\":{\"code\":\"0\",\"message\":\"\"}";

    private static String page(String extension, String error) {
        // The caller's extension text must include its own surrounding commas, because it is
        // spliced in verbatim between the items array and the error object.
        return "{\"collection\":{\"href\":\"p\",\"items\":[" + ITEM + "]" + extension + error + "}}";
    }

    @Test
    public void pagesWithAndWithoutExtensions() throws JSONException {
        CollectionResponse<CommodityModels> withExtension = new CollectionResponse<CommodityModels>();
        withExtension.parse(page(",\"extension\":{\"ui\":{\"defaultSelection\":2,"
                + "\"emptyCommodityListFeedbackWording\":\"none\"}},", ERROR), CommodityModels.class);
        CommodityModels.CollectionInfo info = (CommodityModels.CollectionInfo) withExtension.getPage().getExtension();
        assertEquals(2, info.getDefaultSelection());
        assertEquals("none", info.getEmptyCommodityListFeedbackWording());
        CollectionResponse.CollectionItem<CommodityModels> item = withExtension.getPage().getItems().get(0);
        assertEquals("2990", ((CommodityModels.CommodityItem) item.getData()).getContent().getPrice());
        assertEquals("30元", ((CommodityModels.ExtensionDisplay) item.getExtension()).getDisplayName());

        // no page extension: the schema's model stays unfilled; a schema without one gives none
        CollectionResponse<CommodityModels> without = new CollectionResponse<CommodityModels>();
        without.parse(page(",", ERROR), CommodityModels.class);
        // With no page extension, the schema's extension object still exists but holds its default
        // of 0.
        assertEquals(0, ((CommodityModels.CollectionInfo) without.getPage().getExtension()).getDefaultSelection());
        without.parse(page(",\"extension\":{},", ERROR), CommodityModels.class); // one without "ui" likewise
        // An extension without "ui" likewise leaves the wording at its empty default.
        assertEquals("", ((CommodityModels.CollectionInfo) without.getPage().getExtension()).getEmptyCommodityListFeedbackWording());
        CollectionResponse<PhonePaymentModels> order = new CollectionResponse<PhonePaymentModels>();
        order.parse("{\"collection\":{\"href\":\"p\",\"items\":[{\"href\":\"h\",\"data\":{\"id\":\"o1\","
                + "\"paymentStatus\":\"WAIT_FOR_PAYMENT\"},\"extension\":{\"paymentAction\":{\"notifyUrl\":\"n\","
                + "\"reservedData\":\"r\"}}}],\"extension\":{}," + ERROR + "}}", PhonePaymentModels.class);
        // PhonePaymentModels has no page extension model, so the extension is null even though the
        // JSON contains an empty one.
        assertNull(order.getPage().getExtension());
        assertEquals("o1", ((PhonePaymentModels.PaymentOrder) order.getPage().getItems().get(0).getData()).getId());

        // a page without "error" fails and leaves the previous page
        CollectionResponse.CollectionPage<CommodityModels> previous = withExtension.getPage();
        try {
            // Replacing the error object with "x":1 must make parse throw a JSONException.
            withExtension.parse(page(",", "\"x\":1"), CommodityModels.class);
            fail();
        } catch (JSONException expected) {
            // The failed parse leaves the same page object as before, not a partial one.
            assertSame(previous, withExtension.getPage());
        }
    }
}
