// Stand-in for the store's backend (not the real store server): one handler per `action` the
// app sends to /api, each computing its reply from the request and the StoreState.
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import storeserver.StoreState.Address;
import storeserver.StoreState.Attribute;
import storeserver.StoreState.Cart;
import storeserver.StoreState.CartLine;
import storeserver.StoreState.Category;
import storeserver.StoreState.ConfigOption;
import storeserver.StoreState.Customer;
import storeserver.StoreState.Offer;
import storeserver.StoreState.OptionValue;
import storeserver.StoreState.Order;
import storeserver.StoreState.OrderLine;
import storeserver.StoreState.Product;
import storeserver.StoreState.Review;
import storeserver.StoreState.Seller;
import storeserver.StoreState.SellerReview;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The actions of the app's one REST path. Replies are maps and lists that Gson turns into the JSON
 * the app's models read: booleans as true/false, success as 1/0, counts as integer strings and
 * prices as plain decimal strings. Each method StoreServer calls holds the instance lock.
 */
final class StoreActions {

    /** An HTTP status and the object to send as JSON. */
    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A missing or wrong token: answered with HTTP 401 and message "unauthorized". */
    private static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Unauthorized() {
            super("unauthorized", null, false, false);
        }
    }

    private static final int REVIEWS_PER_PAGE = 5;

    private final StoreState s;
    /** Where images and pages served by this server are found, e.g. "http://127.0.0.1:8080". */
    private String base;

    StoreActions(StoreState state) {
        this.s = state;
    }

    synchronized void reset() {
        s.reset();
    }

    synchronized Reply handle(Map<String, String> p, String baseUrl) {
        base = baseUrl;
        try {
            return new Reply(200, dispatch(p.containsKey("action") ? p.get("action") : "", p));
        } catch (Unauthorized e) {
            return new Reply(401, envelope(true, 0, "unauthorized"));
        }
    }

    private Map<String, Object> dispatch(String action, Map<String, String> p) {
        switch (action) {
            case "homepage": return homepage();
            case "filters": return filters(p);
            case "category_products": return categoryProducts(p);
            case "searchproducts": return search(p);
            case "pre_search": return preSearch(p);
            case "offer_products": return offerProducts(p);
            case "productdetail": return productDetail(p);
            case "static_page": return staticPage(p);
            case "country": return countries();
            case "state": return states(p);
            case "reviews_list": return reviewList(p);
            case "add_review": return addReview(p);
            case "seller_info": return sellerInfo(p);
            case "sellerreview_list": return sellerReviewList(p);
            case "sellerreview": return addSellerReview(p);
            case "login": return login(p);
            case "social_login": return socialLogin(p);
            case "customer_register": return register(p);
            case "personal_detail": return personalDetail(p);
            case "customer_update": return updateCustomer(p);
            case "change_signature": return changePassword(p);
            case "forgot_signature": return forgotPassword(p);
            case "wishlist_list": return wishlist(p);
            case "add_wishlist": return addWishlist(p);
            case "delete_wishlist": return deleteWishlist(p);
            case "add_tocart": return addToCart(p);
            case "cart_list": return cartList(p);
            case "bulk_update_cart": return updateCart(p);
            case "deletefromcart": return deleteFromCart(p);
            case "apply_coupon": return applyCoupon(p);
            case "cancel_coupon": return cancelCoupon(p);
            case "add_address_tocart": return addAddressToCart(p);
            case "place_order": return placeOrder(p);
            case "myorders_list": return orderList(p);
            case "myorder_detail": return orderDetail(p);
            case "address_collection": return addressList(p);
            case "address_add": return saveAddress(p, false);
            case "address_update": return saveAddress(p, true);
            case "address_delete": return deleteAddress(p);
            default: return envelope(true, 0, "Unknown action: " + action);
        }
    }

    // ------------------------------------------------------------------ catalogue

    private Map<String, Object> homepage() {
        int root = Integer.parseInt(s.settings.get("root_category_id").getAsString());
        List<Object> categories = new ArrayList<Object>();
        for (int id : s.categoryAndDescendants(root)) {
            if (id != root) {
                categories.add(category(s.categories.get(id)));
            }
        }
        // New arrivals: the listed products with the highest ids.
        List<Product> listed = listedProducts();
        Collections.sort(listed, (a, b) -> b.id - a.id);
        int newCount = s.settings.get("new_arrivals").getAsInt();
        List<Object> collection = summaries(listed.subList(0, Math.min(newCount, listed.size())), null);
        List<Object> offerBanners = new ArrayList<Object>();
        for (Offer offer : s.offers) {
            offerBanners.add(summary(s.products.get(offer.bannerProductId), null));
        }
        Map<String, Object> settings = obj(
                "root_category_id", String.valueOf(root),
                "product_type", s.settings.get("product_type").getAsString(),
                "banner_type", s.settings.get("banner_type").getAsString());
        Map<String, Object> store = obj(
                "store_id", s.store.get("store_id").getAsString(),
                "name", s.store.get("name").getAsString(),
                "currency_code", s.store.get("currency_code").getAsString(),
                "currency_symbol", s.store.get("currency_symbol").getAsString());
        return with(ok(""), "restricted", false, "access_level", 1,
                "available_stores", list(store), "settings", settings, "categories", categories,
                "collection", collection, "offer", offerBanners);
    }

    private Map<String, Object> category(Category c) {
        return obj("category_id", c.id, "parent_id", c.parent, "name", c.name,
                "image_url", base + "/media/catalog/category/" + c.id + ".png",
                "position", c.position, "is_child", !c.children.isEmpty());
    }

    private List<Product> listedProducts() {
        List<Product> listed = new ArrayList<Product>();
        for (Product p : s.products.values()) {
            if (s.isListed(p)) {
                listed.add(p);
            }
        }
        return listed;
    }

    private List<Product> productsInCategory(int categoryId) {
        Set<Integer> ids = new HashSet<Integer>(s.categoryAndDescendants(categoryId));
        List<Product> found = new ArrayList<Product>();
        for (Product p : s.products.values()) {
            for (int c : p.categories) {
                if (ids.contains(c)) {
                    found.add(p);
                    break;
                }
            }
        }
        return found;
    }

    /** The value ids a product has for an attribute code: its own value or its configurable values. */
    private Set<String> valuesOf(Product p, String code) {
        Set<String> values = new HashSet<String>();
        if (p.attributes.containsKey(code)) {
            values.add(p.attributes.get(code));
        }
        for (ConfigOption o : p.options) {
            if (o.attribute.code.equals(code)) {
                for (OptionValue v : o.values) {
                    values.add(v.valueId);
                }
            }
        }
        return values;
    }

    private Map<String, Object> filters(Map<String, String> p) {
        Integer categoryId = intOrNull(param(p, "category_id"));
        if (categoryId == null || !s.categories.containsKey(categoryId)) {
            return with(soft("Category not found."), "result", list());
        }
        List<Product> products = productsInCategory(categoryId);
        List<Object> options = new ArrayList<Object>();
        for (Attribute a : s.attributesById.values()) {
            Set<String> present = new HashSet<String>();
            for (Product product : products) {
                present.addAll(valuesOf(product, a.code));
            }
            List<Object> values = new ArrayList<Object>();
            for (Map.Entry<String, String> v : a.values.entrySet()) {
                if (present.contains(v.getKey())) {
                    values.add(obj("value", v.getKey(), "label", v.getValue()));
                }
            }
            if (!values.isEmpty()) {
                options.add(obj("attribute_code", a.code, "attribute_label", a.label, "values", values));
            }
        }
        BigDecimal min = null;
        BigDecimal max = null;
        for (Product product : products) {
            BigDecimal price = product.finalPrice();
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
        }
        String low = min == null ? "0" : min.setScale(0, RoundingMode.FLOOR).toPlainString();
        String high = max == null ? "0" : max.setScale(0, RoundingMode.CEILING).toPlainString();
        options.add(obj("attribute_code", "price", "attribute_label", "Price",
                "values", list(obj("value", low, "label", low), obj("value", high, "label", high))));
        return with(ok(""), "result", options);
    }

    private Map<String, Object> categoryProducts(Map<String, String> p) {
        Integer categoryId = intOrNull(param(p, "category_id"));
        if (categoryId == null || !s.categories.containsKey(categoryId)) {
            return with(soft("Category not found."), "total_count", "0", "result", list());
        }
        List<Product> products = productsInCategory(categoryId);
        String filters = param(p, "filters");
        if (!filters.isEmpty()) {
            try {
                products = applyFilters(products, new JsonParser().parse(filters).getAsJsonObject());
            } catch (RuntimeException e) {
                // not JSON, not an object, or a price that is not a number
                return with(soft("Invalid filters."), "total_count", "0", "result", list());
            }
        }
        sort(products, param(p, "sortby"), param(p, "orderby"));
        return productPage(products, p);
    }

    /** Keeps products having one of the chosen values of every filtered attribute, and within the price range. */
    private List<Product> applyFilters(List<Product> products, JsonObject filters) {
        List<Product> kept = new ArrayList<Product>();
        for (Product product : products) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
                List<String> chosen = new ArrayList<String>();
                if (f.getValue().isJsonArray()) {
                    for (JsonElement v : f.getValue().getAsJsonArray()) {
                        if (!v.isJsonNull() && !v.getAsString().trim().isEmpty()) {
                            chosen.add(v.getAsString().trim());
                        }
                    }
                }
                if ("price".equals(f.getKey())) {
                    BigDecimal price = product.finalPrice();
                    if (chosen.size() > 0 && price.compareTo(new BigDecimal(chosen.get(0))) < 0
                            || chosen.size() > 1 && price.compareTo(new BigDecimal(chosen.get(1))) > 0) {
                        match = false;
                    }
                } else if (!chosen.isEmpty()) {
                    Set<String> have = valuesOf(product, f.getKey());
                    have.retainAll(chosen);
                    match &= !have.isEmpty();
                }
            }
            if (match) {
                kept.add(product);
            }
        }
        return kept;
    }

    /** Sorts by rating, name or price (the app's sort keys); anything else keeps the catalogue order. */
    private static void sort(List<Product> products, String sortBy, String orderBy) {
        Comparator<Product> by;
        if ("rating".equals(sortBy)) {
            by = (a, b) -> Float.compare(a.averageRating(), b.averageRating());
        } else if ("name".equals(sortBy)) {
            by = (a, b) -> a.name.compareToIgnoreCase(b.name);
        } else if ("price".equals(sortBy)) {
            by = (a, b) -> a.finalPrice().compareTo(b.finalPrice());
        } else {
            return;
        }
        Collections.sort(products, "desc".equalsIgnoreCase(orderBy) ? Collections.reverseOrder(by) : by);
    }

    /** {total_count, result} for one page (page from 1, limit default 10) of the products. */
    private Map<String, Object> productPage(List<Product> products, Map<String, String> p) {
        Customer viewer = viewer(p);
        List<Product> page = page(products, intParam(p, "page", 1), intParam(p, "limit", 10));
        return with(ok(""), "total_count", String.valueOf(products.size()), "result", summaries(page, viewer));
    }

    private Map<String, Object> search(Map<String, String> p) {
        String term = param(p, "search_term");
        if (term.isEmpty()) {
            return with(soft("Please enter a search term."), "total_count", "0", "result", list());
        }
        return productPage(searchByName(term), p);
    }

    private Map<String, Object> preSearch(Map<String, String> p) {
        String term = param(p, "search_term");
        List<Object> names = new ArrayList<Object>();
        if (!term.isEmpty()) {
            for (Product product : page(searchByName(term), 1, 10)) {
                names.add(obj("entity_id", String.valueOf(product.id), "name", product.name));
            }
        }
        return with(ok(""), "result", names);
    }

    /** Listed products whose name holds every word of the term, ignoring case. */
    private List<Product> searchByName(String term) {
        String[] words = term.toLowerCase(Locale.ROOT).split("\\s+");
        List<Product> found = new ArrayList<Product>();
        for (Product product : listedProducts()) {
            String name = product.name.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= name.contains(w);
            }
            if (all) {
                found.add(product);
            }
        }
        return found;
    }

    private Map<String, Object> offerProducts(Map<String, String> p) {
        Integer offerId = intOrNull(param(p, "offer_id"));
        for (Offer offer : s.offers) {
            if (offerId != null && offer.bannerProductId == offerId) {
                List<Product> products = new ArrayList<Product>();
                for (int id : offer.productIds) {
                    products.add(s.products.get(id));
                }
                return productPage(products, p);
            }
        }
        return with(soft("Offer not found."), "total_count", "0", "result", list());
    }

    private Map<String, Object> productDetail(Map<String, String> p) {
        Product product = product(param(p, "product_id"));
        if (product == null) {
            return soft("Product not found.");
        }
        Customer viewer = viewer(p);
        Map<String, Object> detail = summary(product, viewer);
        List<Object> images = list(base + "/media/catalog/product/" + product.id + ".png",
                base + "/media/catalog/product/" + product.id + "_2.png");
        with(detail, "description", product.description, "short_description", product.shortDescription,
                "type_id", product.isConfigurable() ? "configurable" : "simple", "images", images,
                "url", base + "/product/" + product.id);
        putReviewSummary(detail, product);
        detail.put("reviews", reviewItems(page(product.reviews, 1, REVIEWS_PER_PAGE)));
        if (product.isConfigurable()) {
            detail.put("options", configurableOptions(product));
        }
        // Every offer of the same item (same group), this product's own first.
        List<Object> sellerInfo = new ArrayList<Object>();
        sellerInfo.add(sellerProfile(product, true));
        for (Product other : s.products.values()) {
            if (other != product && product.group != null && product.group.equals(other.group)) {
                sellerInfo.add(sellerProfile(other, false));
            }
        }
        detail.put("seller_info", sellerInfo);
        return with(ok(""), "result", detail);
    }

    /**
     * options.config holds one entry per option (its attribute id under id, config_id and code);
     * options.attr one entry per value (code = attribute id, config_id = value id), whose attr_id
     * lists the values of the other options it can be combined with as {code: attribute id, value: value id}.
     */
    private Map<String, Object> configurableOptions(Product product) {
        List<Object> config = new ArrayList<Object>();
        List<Object> attr = new ArrayList<Object>();
        for (ConfigOption o : product.options) {
            Attribute a = o.attribute;
            config.add(obj("id", a.id, "config_id", a.id, "code", a.id, "label", a.label, "title", a.label));
            for (OptionValue v : o.values) {
                List<Object> combinable = new ArrayList<Object>();
                for (ConfigOption other : product.options) {
                    if (other != o) {
                        for (OptionValue ov : other.values) {
                            combinable.add(obj("code", other.attribute.id, "value", ov.valueId));
                        }
                    }
                }
                attr.add(obj("code", a.id, "label", a.values.get(v.valueId), "config_id", v.valueId,
                        "price", money(v.price), "is_stock", v.stock > 0 ? "1" : "0",
                        "stock_qty", String.valueOf(v.stock), "attr_id", combinable));
            }
        }
        return obj("config", config, "attr", attr);
    }

    private Map<String, Object> sellerProfile(Product product, boolean current) {
        Seller seller = s.sellers.get(product.sellerId);
        return obj("seller_id", String.valueOf(seller.id), "store_title", seller.title,
                "state", seller.state, "country", s.countryName(seller.countryId),
                "country_name", s.countryName(seller.countryId), "contact", seller.contact,
                "store_logo", base + "/media/seller/" + seller.id + "_logo.png",
                "current_seller", current ? "1" : "0", "show_profile", "1",
                // SellerProfile: ratings is the count, summary_rating the average.
                "ratings", String.valueOf(seller.reviews.size()), "summary_rating", rating(seller.averageRating()),
                "entity_id", String.valueOf(product.id),
                "regular_price_with_tax", money(product.price), "final_price_with_tax", money(product.finalPrice()));
    }

    private Map<String, Object> staticPage(Map<String, String> p) {
        JsonElement content = s.pages.get(param(p, "page_key"));
        if (content == null) {
            return with(soft("Page not found."), "content", "");
        }
        return with(ok(""), "content", content.getAsString());
    }

    private Map<String, Object> countries() {
        List<Object> countries = new ArrayList<Object>();
        for (JsonElement e : s.countries) {
            countries.add(obj("country_id", e.getAsJsonObject().get("id").getAsString(),
                    "name", e.getAsJsonObject().get("name").getAsString()));
        }
        return with(ok(""), "result", countries);
    }

    private Map<String, Object> states(Map<String, String> p) {
        JsonObject country = s.country(param(p, "countrycode"));
        List<Object> states = new ArrayList<Object>();
        if (country != null) {
            for (JsonElement e : country.getAsJsonArray("states")) {
                states.add(obj("name", e.getAsJsonObject().get("name").getAsString()));
            }
        }
        // success 0 lets the app show a free-text region field
        return with(states.isEmpty() ? soft("No states are listed for this country.") : ok(""), "result", states);
    }

    // ------------------------------------------------------------------ reviews and sellers

    private Map<String, Object> reviewList(Map<String, String> p) {
        Product product = product(param(p, "product_id"));
        if (product == null) {
            return soft("Product not found.");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        putReviewSummary(result, product);
        result.put("review_status", "1");
        result.put("reviews", reviewItems(page(product.reviews, intParam(p, "page", 1),
                intParam(p, "limit", REVIEWS_PER_PAGE))));
        return with(ok(""), "result", result);
    }

    private Map<String, Object> addReview(Map<String, String> p) {
        Customer customer = auth(p);
        Product product = product(param(p, "product_id"));
        if (product == null) {
            return soft("Product not found.");
        }
        Float stars = floatOrNull(param(p, "rating"));
        if (stars == null || stars < 1 || stars > 5) {
            return soft("Please choose a rating from 1 to 5 stars.");
        }
        if (param(p, "review_title").isEmpty() || param(p, "review_description").isEmpty()) {
            return soft("Please enter a title and a review.");
        }
        Review r = new Review();
        r.title = param(p, "review_title");
        r.detail = param(p, "review_description");
        r.author = param(p, "customer_name").isEmpty() ? customer.firstname : param(p, "customer_name");
        r.rating = stars;
        r.date = now();
        product.reviews.add(0, r);
        // Reviews are published at once, so the status is always 1 (approved).
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        putReviewSummary(result, product);
        result.put("review_status", "1");
        return with(ok("Thank you for your review."), "result", result);
    }

    private void putReviewSummary(Map<String, Object> target, Product product) {
        int[] counts = new int[5];
        for (Review r : product.reviews) {
            counts[Math.max(1, Math.min(5, Math.round(r.rating))) - 1]++;
        }
        List<Object> breakdown = new ArrayList<Object>();
        for (int star = 1; star <= 5; star++) {
            breakdown.add(obj("star", String.valueOf(star), "count", String.valueOf(counts[star - 1])));
        }
        target.put("summary_rating", rating(product.averageRating()));
        target.put("total_reviews_count", String.valueOf(product.reviews.size()));
        target.put("rating", breakdown);
    }

    private static List<Object> reviewItems(List<Review> reviews) {
        List<Object> items = new ArrayList<Object>();
        for (Review r : reviews) {
            items.add(obj("title", r.title, "detail", r.detail, "author", r.author, "date", r.date,
                    "rating", rating(r.rating)));
        }
        return items;
    }

    private static List<Object> sellerReviewEntries(List<SellerReview> reviews) {
        List<Object> entries = new ArrayList<Object>();
        for (SellerReview r : reviews) {
            entries.add(obj("feedback", r.feedback, "product_id", r.productId == 0 ? "" : String.valueOf(r.productId),
                    "customer_name", r.customerName, "date", r.date, "rating", rating(r.rating)));
        }
        return entries;
    }

    private Map<String, Object> sellerInfo(Map<String, String> p) {
        Seller seller = seller(param(p, "seller_id"));
        if (seller == null) {
            return with(envelope(true, 0, "Seller not found."), "seller_product", list(), "reviews", list());
        }
        List<Product> products = new ArrayList<Product>();
        for (Product product : s.products.values()) {
            if (product.sellerId == seller.id) {
                products.add(product);
            }
        }
        // SellerInfo: ratings is the average, summary_rating the count (the other way round from SellerProfile).
        Map<String, Object> info = obj("seller_id", String.valueOf(seller.id), "store_title", seller.title,
                "state", seller.state, "country", s.countryName(seller.countryId), "contact", seller.contact,
                "store_banner", base + "/media/seller/" + seller.id + "_banner.png",
                "store_logo", base + "/media/seller/" + seller.id + "_logo.png",
                "twitter_id", seller.twitter, "facebook_id", seller.facebook, "google_id", seller.google,
                "linked_id", seller.linked, "email", seller.email,
                "ratings", rating(seller.averageRating()), "summary_rating", String.valueOf(seller.reviews.size()));
        return with(ok(""), "seller_info", info, "seller_product", summaries(products, null),
                "reviews", sellerReviewEntries(page(seller.reviews, 1, REVIEWS_PER_PAGE)));
    }

    private Map<String, Object> sellerReviewList(Map<String, String> p) {
        Seller seller = seller(param(p, "seller_id"));
        if (seller == null) {
            return with(soft("Seller not found."), "reviews", list());
        }
        return with(ok(""), "reviews", sellerReviewEntries(page(seller.reviews, intParam(p, "page", 1),
                intParam(p, "limit", 10))), "summary_rating", String.valueOf(seller.reviews.size()),
                "ratings", rating(seller.averageRating()));
    }

    /** The app sends no token here, only customer_id, which must name a known customer. */
    private Map<String, Object> addSellerReview(Map<String, String> p) {
        Seller seller = seller(param(p, "seller_id"));
        if (seller == null) {
            return soft("Seller not found.");
        }
        Integer customerId = intOrNull(param(p, "customer_id"));
        Customer customer = customerId == null ? null : s.customers.get(customerId);
        if (customer == null) {
            return soft("Please log in to rate this seller.");
        }
        Float stars = floatOrNull(param(p, "ratings"));
        if (stars == null || stars < 1 || stars > 5) {
            return soft("Please choose a rating from 1 to 5 stars.");
        }
        if (param(p, "feedback").isEmpty()) {
            return soft("Please write your feedback.");
        }
        SellerReview r = new SellerReview();
        r.customerName = customer.firstname + " " + customer.lastname;
        r.feedback = param(p, "feedback");
        r.rating = stars;
        r.date = now();
        Integer productId = intOrNull(param(p, "product_id"));
        r.productId = productId == null ? 0 : productId;
        seller.reviews.add(0, r);
        // As in SellerInfo: summary_rating is the new count, ratings the new average.
        return with(ok("Thank you for rating " + seller.title + "."),
                "summary_rating", String.valueOf(seller.reviews.size()), "ratings", rating(seller.averageRating()));
    }

    // ------------------------------------------------------------------ account

    private Map<String, Object> login(Map<String, String> p) {
        Customer c = s.customerByEmail(param(p, "email"));
        if (c == null || !c.password.equals(p.containsKey("login_signature") ? p.get("login_signature") : "")) {
            return soft("Invalid login or password.");
        }
        return with(ok("Welcome " + c.firstname + "!"), "result", customerInfo(c, s.issueToken(c)));
    }

    private Map<String, Object> socialLogin(Map<String, String> p) {
        String email = param(p, "email");
        if (!validEmail(email)) {
            return soft("Please enter a valid e-mail address.");
        }
        Customer c = s.customerByEmail(email);
        if (c == null) {
            // No password is sent; a random one means only social login opens this account.
            c = s.addCustomer(email, UUID.randomUUID().toString(), param(p, "firstname"), param(p, "lastname"));
            c.dob = parseDob(param(p, "dob"), "");
            c.newsletter = "1".equals(param(p, "newsletter")) ? "1" : "0";
        }
        return with(ok("Welcome " + c.firstname + "!"), "result", customerInfo(c, s.issueToken(c)));
    }

    private Map<String, Object> register(Map<String, String> p) {
        String email = param(p, "email");
        String password = p.containsKey("login_signature") ? p.get("login_signature") : "";
        if (!validEmail(email)) {
            return soft("Please enter a valid e-mail address.");
        }
        if (password.length() < 6) {
            return soft("The password must have at least 6 characters.");
        }
        if (param(p, "firstname").isEmpty() || param(p, "lastname").isEmpty()) {
            return soft("Please enter your first and last name.");
        }
        if (s.customerByEmail(email) != null) {
            return soft("There is already an account with this e-mail address.");
        }
        Customer c = s.addCustomer(email, password, param(p, "firstname"), param(p, "lastname"));
        c.dob = parseDob(param(p, "dob"), "");
        c.newsletter = "1".equals(param(p, "newsletter")) ? "1" : "0";
        return with(ok("Thank you for registering with us."), "result", customerInfo(c, s.issueToken(c)));
    }

    private Map<String, Object> personalDetail(Map<String, String> p) {
        Customer c = auth(p);
        return with(ok(""), "result", customerInfo(c, param(p, "token")));
    }

    /** A refusal still carries the unchanged customer: the profile screen refills its form from any allowed reply. */
    private Map<String, Object> updateCustomer(Map<String, String> p) {
        Customer c = auth(p);
        String email = param(p, "email");
        Customer owner = s.customerByEmail(email);
        String refusal = null;
        if (!validEmail(email)) {
            refusal = "Please enter a valid e-mail address.";
        } else if (owner != null && owner != c) {
            refusal = "There is already an account with this e-mail address.";
        } else if (param(p, "firstname").isEmpty() || param(p, "lastname").isEmpty()) {
            refusal = "Please enter your first and last name.";
        } else {
            c.email = email;
            c.firstname = param(p, "firstname");
            c.lastname = param(p, "lastname");
            c.dob = parseDob(param(p, "dob"), c.dob);
            if (p.containsKey("newsletter")) {
                c.newsletter = "1".equals(param(p, "newsletter")) ? "1" : "0";
            }
        }
        return with(refusal == null ? ok("The account information has been saved.") : soft(refusal),
                "result", customerInfo(c, param(p, "token")));
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        Customer c = auth(p);
        String old = p.containsKey("old_signature") ? p.get("old_signature") : "";
        String fresh = p.containsKey("new_signature") ? p.get("new_signature") : "";
        if (!c.password.equals(old)) {
            return soft("The current password is not correct.");
        }
        if (fresh.length() < 6) {
            return soft("The new password must have at least 6 characters.");
        }
        c.password = fresh;
        return ok("The password has been changed.");
    }

    /** Records the request; this stand-in sends no mail. */
    private Map<String, Object> forgotPassword(Map<String, String> p) {
        String email = param(p, "email");
        if (!validEmail(email)) {
            return soft("Please enter a valid e-mail address.");
        }
        Customer c = s.customerByEmail(email);
        if (c == null) {
            return soft("There is no account with this e-mail address.");
        }
        c.passwordResetRequests++;
        return ok("A link to reset your password has been sent to " + c.email + ".");
    }

    private Map<String, Object> customerInfo(Customer c, String token) {
        return obj("customer_id", String.valueOf(c.id), "token", token, "firstname", c.firstname,
                "lastname", c.lastname, "email", c.email, "dob", c.dob.isEmpty() ? "" : c.dob + " 00:00:00",
                "newsletter", c.newsletter, "cart_count", String.valueOf(c.cart.lines.size()));
    }

    // ------------------------------------------------------------------ wishlist

    private Map<String, Object> wishlist(Map<String, String> p) {
        return with(ok(""), "result", wishlistItems(auth(p)));
    }

    private Map<String, Object> addWishlist(Map<String, String> p) {
        Customer c = auth(p);
        Product product = product(param(p, "product_id"));
        if (product == null) {
            // error:true, since the app flips its heart on any allowed reply
            return with(envelope(true, 0, "Product not found."), "result", list());
        }
        String message = c.wishlist.add(product.id)
                ? product.name + " has been added to your wishlist."
                : product.name + " is already in your wishlist.";
        return with(ok(message), "result", wishlistItems(c));
    }

    private Map<String, Object> deleteWishlist(Map<String, String> p) {
        Customer c = auth(p);
        Product product = product(param(p, "product_id"));
        if (product == null || !c.wishlist.remove(product.id)) {
            return with(envelope(true, 0, "This product is not in your wishlist."), "result", list());
        }
        return with(ok(product.name + " has been removed from your wishlist."), "result", wishlistItems(c));
    }

    /** ProductItem rows, the most recently added first. */
    private List<Object> wishlistItems(Customer c) {
        List<Object> items = new ArrayList<Object>();
        for (int id : c.wishlist) {
            Product product = s.products.get(id);
            items.add(0, obj("entity_id", String.valueOf(id), "name", product.name,
                    "image_url", base + "/media/catalog/product/" + id + ".png",
                    "regular_price_with_tax", money(product.price), "final_price_with_tax", money(product.finalPrice()),
                    "rating", rating(product.averageRating()), "is_stock", product.inStock(),
                    "is_saleable", product.inStock()));
        }
        return items;
    }

    // ------------------------------------------------------------------ cart

    private Map<String, Object> addToCart(Map<String, String> p) {
        Customer c = auth(p);
        Product product = product(param(p, "product_id"));
        if (product == null) {
            return soft("Product not found.");
        }
        Integer qty = qtyOrNull(p.containsKey("qty") ? param(p, "qty") : "1");
        if (qty == null || qty < 1) {
            return soft("Please enter a whole quantity of at least 1.");
        }
        Map<String, String> superAttribute = new LinkedHashMap<String, String>();
        if (product.isConfigurable()) {
            superAttribute = superAttribute(param(p, "super_attribute"));
            for (ConfigOption o : product.options) {
                if (superAttribute == null || o.value(superAttribute.get(o.attribute.id)) == null) {
                    return soft("Please choose the " + o.attribute.label.toLowerCase(Locale.ROOT) + " of " + product.name + ".");
                }
            }
            superAttribute.keySet().retainAll(optionIds(product));
        }
        CartLine line = line(c.cart, product.id, superAttribute);
        int wanted = qty + (line == null ? 0 : line.qty);
        int stock = s.stockOf(product, superAttribute);
        if (wanted > stock) {
            return soft(stock <= 0 ? product.name + " is out of stock."
                    : "Only " + stock + " of " + product.name + " are left in stock.");
        }
        if (line == null) {
            line = new CartLine();
            line.lineId = s.nextLineId++;
            line.productId = product.id;
            line.superAttribute = superAttribute;
            c.cart.lines.add(line);
        }
        line.qty = wanted;
        return with(ok(product.name + " was added to your shopping cart."),
                "item_count", String.valueOf(c.cart.lines.size()));
    }

    private Map<String, Object> cartList(Map<String, String> p) {
        Customer c = auth(p);
        return with(ok(""), "item_count", String.valueOf(c.cart.lines.size()), "result", cartDetails(c));
    }

    /** Applies every row of `detail` or, when one row is wrong, none of them. */
    private Map<String, Object> updateCart(Map<String, String> p) {
        Customer c = auth(p);
        JsonArray rows;
        try {
            rows = new JsonParser().parse(param(p, "detail")).getAsJsonArray();
        } catch (JsonSyntaxException | IllegalStateException e) {
            return soft("Nothing to update.");
        }
        Map<CartLine, Integer> updates = new LinkedHashMap<CartLine, Integer>();
        for (JsonElement e : rows) {
            if (!e.isJsonObject()) {
                return soft("Nothing to update.");
            }
            JsonObject row = e.getAsJsonObject();
            Product product = product(text(row.get("product_id")));
            CartLine line = product == null ? null : findLine(c.cart, product, text(row.get("super_attribute")));
            if (line == null) {
                return soft("An item to update is not in your cart.");
            }
            Integer qty = qtyOrNull(text(row.get("qty")));
            if (qty == null || qty < 1) {
                return soft("Please enter a whole quantity of at least 1.");
            }
            int stock = s.stockOf(product, line.superAttribute);
            if (qty > stock) {
                return soft(stock <= 0 ? product.name + " is out of stock."
                        : "Only " + stock + " of " + product.name + " are left in stock.");
            }
            updates.put(line, qty);
        }
        for (Map.Entry<CartLine, Integer> u : updates.entrySet()) {
            u.getKey().qty = u.getValue();
        }
        return with(ok("Your shopping cart has been updated."),
                "item_count", String.valueOf(c.cart.lines.size()), "result", cartDetails(c));
    }

    private Map<String, Object> deleteFromCart(Map<String, String> p) {
        Customer c = auth(p);
        Product product = product(param(p, "product_id"));
        CartLine line = product == null ? null : findLine(c.cart, product, param(p, "super_attribute"));
        if (line == null) {
            return soft("This item is not in your cart.");
        }
        c.cart.lines.remove(line);
        return with(ok(product.name + " was removed from your shopping cart."),
                "item_count", String.valueOf(c.cart.lines.size()), "result", cartTotals(c.cart));
    }

    private Map<String, Object> applyCoupon(Map<String, String> p) {
        Customer c = auth(p);
        String code = param(p, "coupon_code");
        if (code.isEmpty()) {
            return soft("Please enter a coupon code.");
        }
        if (c.cart.lines.isEmpty()) {
            return soft("Your shopping cart is empty.");
        }
        JsonObject rule = s.coupon(code);
        if (rule == null) {
            return soft("The coupon code \"" + code + "\" is not valid.");
        }
        c.cart.couponCode = rule.get("code").getAsString();
        return with(ok("The coupon code \"" + c.cart.couponCode + "\" was applied."), "result", cartTotals(c.cart));
    }

    private Map<String, Object> cancelCoupon(Map<String, String> p) {
        Customer c = auth(p);
        if (c.cart.couponCode.isEmpty()) {
            return soft("No coupon code is applied.");
        }
        c.cart.couponCode = "";
        return with(ok("The coupon code was cancelled."), "result", cartTotals(c.cart));
    }

    private Map<String, Object> cartTotals(Cart cart) {
        BigDecimal subtotal = s.subtotal(cart);
        BigDecimal discount = s.discount(cart);
        // No shipping method is chosen before place_order, and prices include tax.
        // The discount is "" without a coupon: the cart and checkout show a discount row for any
        // non-empty value.
        return obj("quote_id", cart.quoteId, "item_count", String.valueOf(cart.lines.size()),
                "items_qty", String.valueOf(s.itemsQty(cart)), "subtotal", money(subtotal),
                "shipping_amount", money(BigDecimal.ZERO), "tax", money(BigDecimal.ZERO),
                "discount", discount.signum() == 0 ? "" : money(discount), "grand_total", money(subtotal.subtract(discount)),
                "coupon_code", cart.couponCode);
    }

    private Map<String, Object> cartDetails(Customer c) {
        Map<String, Object> details = cartTotals(c.cart);
        List<Object> items = new ArrayList<Object>();
        for (CartLine line : c.cart.lines) {
            items.add(cartItem(line));
        }
        details.put("items", items);
        Address shipping = c.address(c.cart.shippingAddressId != 0 ? c.cart.shippingAddressId : c.defaultShippingId);
        Address billing = c.address(c.cart.billingAddressId != 0 ? c.cart.billingAddressId : c.defaultBillingId);
        details.put("address", obj("shipping", shipping == null ? null : address(shipping, c),
                "billing", billing == null ? null : address(billing, c)));
        return details;
    }

    private Map<String, Object> cartItem(CartLine line) {
        Product product = s.products.get(line.productId);
        BigDecimal unit = s.unitPrice(product, line.superAttribute);
        int stock = s.stockOf(product, line.superAttribute);
        Map<String, Object> buyRequest = obj("product", String.valueOf(product.id), "qty", String.valueOf(line.qty));
        if (product.isConfigurable()) {
            buyRequest.put("super_attribute", new LinkedHashMap<String, Object>(line.superAttribute));
        }
        return obj("item_id_test", String.valueOf(line.lineId), "entity_id", String.valueOf(product.id),
                "name", product.name, "image_url", base + "/media/catalog/product/" + product.id + ".png",
                "price", money(unit), "row_total", money(unit.multiply(BigDecimal.valueOf(line.qty))),
                "qty", String.valueOf(line.qty), "stock_qty", String.valueOf(Math.max(stock, 0)),
                "is_stock", stock > 0, "type_id", product.isConfigurable() ? "configurable" : "simple",
                "config", obj("attributes_info", attributesInfo(product, line.superAttribute),
                        "info_buyRequest", buyRequest));
    }

    private List<Object> attributesInfo(Product product, Map<String, String> superAttribute) {
        List<Object> info = new ArrayList<Object>();
        for (ConfigOption o : product.options) {
            String valueId = superAttribute.get(o.attribute.id);
            if (valueId != null) {
                info.add(obj("label", o.attribute.label, "value", o.attribute.values.get(valueId)));
            }
        }
        return info;
    }

    private static Set<String> optionIds(Product product) {
        Set<String> ids = new HashSet<String>();
        for (ConfigOption o : product.options) {
            ids.add(o.attribute.id);
        }
        return ids;
    }

    private static CartLine line(Cart cart, int productId, Map<String, String> superAttribute) {
        for (CartLine line : cart.lines) {
            if (line.productId == productId && line.superAttribute.equals(superAttribute)) {
                return line;
            }
        }
        return null;
    }

    /**
     * The cart line of a product and its super_attribute JSON text. When that text is empty or
     * unreadable and the product has a single line, that line is meant.
     */
    private CartLine findLine(Cart cart, Product product, String superAttributeJson) {
        Map<String, String> wanted = superAttribute(superAttributeJson);
        if (wanted != null && (!product.isConfigurable() || !wanted.isEmpty())) {
            wanted.keySet().retainAll(optionIds(product));
            return line(cart, product.id, wanted);
        }
        CartLine only = null;
        for (CartLine line : cart.lines) {
            if (line.productId == product.id) {
                if (only != null) {
                    return null;
                }
                only = line;
            }
        }
        return only;
    }

    /** {"92":"5",...} as a map; empty for "" and "null"; null when unreadable. */
    private static Map<String, String> superAttribute(String json) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (json.isEmpty() || "null".equals(json)) {
            return map;
        }
        try {
            JsonElement e = new JsonParser().parse(json);
            if (e.isJsonPrimitive()) {
                // sent as a JSON string holding the object
                e = new JsonParser().parse(e.getAsString());
            }
            for (Map.Entry<String, JsonElement> a : e.getAsJsonObject().entrySet()) {
                map.put(a.getKey(), a.getValue().getAsString());
            }
            return map;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ checkout and orders

    private Map<String, Object> addAddressToCart(Map<String, String> p) {
        Customer c = auth(p);
        if (c.cart.lines.isEmpty()) {
            return soft("Your shopping cart is empty.");
        }
        Integer billingId = intOrNull(param(p, "billing_address_id"));
        Integer shippingId = intOrNull(param(p, "shipping_address_id"));
        if (billingId == null || shippingId == null || c.address(billingId) == null || c.address(shippingId) == null) {
            return soft("Please choose a billing and a shipping address.");
        }
        c.cart.billingAddressId = billingId;
        c.cart.shippingAddressId = shippingId;
        List<Object> shipping = new ArrayList<Object>();
        for (JsonObject m : s.shippingMethodsFor(c.cart)) {
            shipping.add(obj("code", m.get("code").getAsString(), "title", m.get("title").getAsString(),
                    "price", money(new BigDecimal(m.get("price").getAsString()))));
        }
        List<Object> payment = new ArrayList<Object>();
        for (JsonElement e : s.paymentMethods) {
            payment.add(obj("code", e.getAsJsonObject().get("code").getAsString(),
                    "title", e.getAsJsonObject().get("title").getAsString()));
        }
        return with(ok(""), "result", obj("shipping_methods", shipping, "payment_methods", payment));
    }

    private Map<String, Object> placeOrder(Map<String, String> p) {
        Customer c = auth(p);
        Cart cart = c.cart;
        if (cart.lines.isEmpty()) {
            return soft("Your shopping cart is empty.");
        }
        Address shippingAddress = c.address(cart.shippingAddressId);
        if (shippingAddress == null || c.address(cart.billingAddressId) == null) {
            return soft("Please choose a billing and a shipping address first.");
        }
        JsonObject payment = s.paymentMethod(param(p, "payment_method"));
        if (payment == null) {
            return soft("Please choose a payment method.");
        }
        List<JsonObject> methods = s.shippingMethodsFor(cart);
        JsonObject shipping = null;
        for (JsonObject m : methods) {
            if (m.get("code").getAsString().equals(param(p, "shipping_method"))) {
                shipping = m;
            }
        }
        if (shipping == null && !methods.isEmpty()) {
            return soft("Please choose a shipping method.");
        }
        for (CartLine line : cart.lines) {
            Product product = s.products.get(line.productId);
            if (line.qty > s.stockOf(product, line.superAttribute)) {
                return soft("Not enough of " + product.name + " is left in stock.");
            }
        }
        Order order = new Order();
        order.id = String.valueOf(s.nextOrderNumber++);
        order.customerId = c.id;
        order.date = now();
        boolean redirect = payment.has("redirect") && payment.get("redirect").getAsBoolean();
        order.status = redirect ? "Pending Payment" : "Pending";
        order.paymentTitle = payment.get("title").getAsString();
        order.shippingTitle = shipping == null ? "" : shipping.get("title").getAsString();
        order.shippingAddress = shippingAddress.copy();
        for (CartLine line : cart.lines) {
            Product product = s.products.get(line.productId);
            OrderLine ol = new OrderLine();
            ol.productId = product.id;
            ol.name = product.name;
            ol.price = s.unitPrice(product, line.superAttribute);
            ol.qty = line.qty;
            ol.superAttribute = line.superAttribute;
            order.lines.add(ol);
            s.takeStock(product, line.superAttribute, line.qty);
        }
        order.subtotal = s.subtotal(cart);
        order.discount = s.discount(cart);
        order.shipping = shipping == null ? BigDecimal.ZERO : new BigDecimal(shipping.get("price").getAsString());
        order.grandTotal = order.subtotal.subtract(order.discount).add(order.shipping);
        s.orders.add(order);
        c.cart = s.newCart();
        String url = redirect ? base + "/paypal.com/standard?order_id=" + order.id : "";
        return with(ok("Your order has been placed."), "order_id", order.id, "url", url);
    }

    /** The mock payment page's return: paid moves the order on, cancelled puts its stock back. */
    synchronized boolean paymentReturned(String orderId, boolean paid) {
        Order order = s.order(orderId);
        if (order == null || !"Pending Payment".equals(order.status)) {
            return false;
        }
        order.status = paid ? "Processing" : "Canceled";
        if (!paid) {
            for (OrderLine line : order.lines) {
                s.takeStock(s.products.get(line.productId), line.superAttribute, -line.qty);
            }
        }
        return true;
    }

    /** A product's name and price for its share page, or null. */
    synchronized String[] productForPage(String productId) {
        Product product = product(productId);
        return product == null ? null : new String[] {product.name, money(product.finalPrice())};
    }

    private Map<String, Object> orderList(Map<String, String> p) {
        Customer c = auth(p);
        List<Order> mine = new ArrayList<Order>();
        for (Order o : s.orders) {
            if (o.customerId == c.id) {
                mine.add(0, o);
            }
        }
        List<Object> rows = new ArrayList<Object>();
        for (Order o : page(mine, intParam(p, "page", 1), intParam(p, "limit", 20))) {
            rows.add(obj("order_id", o.id, "order_date", o.date, "item_count", String.valueOf(o.lines.size()),
                    "status", o.status, "grand_total", money(o.grandTotal)));
        }
        return with(ok(""), "total_count", String.valueOf(mine.size()), "result", rows);
    }

    private Map<String, Object> orderDetail(Map<String, String> p) {
        Customer c = auth(p);
        Order o = s.order(param(p, "order_id"));
        if (o == null || o.customerId != c.id) {
            return soft("Order not found.");
        }
        List<Object> items = new ArrayList<Object>();
        for (OrderLine line : o.lines) {
            Product product = s.products.get(line.productId);
            items.add(obj("name", line.name, "image_url", base + "/media/catalog/product/" + line.productId + ".png",
                    "price", money(line.price), "qty", String.valueOf(line.qty),
                    "attributes_info", attributesInfo(product, line.superAttribute)));
        }
        Map<String, Object> shippingAddress = address(o.shippingAddress, null);
        return with(ok(""), "result", obj("order_id", o.id, "order_date", o.date, "status", o.status,
                "payment_method", o.paymentTitle, "shipping_method", o.shippingTitle,
                "shipping_address", shippingAddress, "sub_amount", money(o.subtotal), "tax_amount", money(BigDecimal.ZERO),
                "shipping_amount", money(o.shipping), "discount_amount", money(o.discount),
                "grand_total", money(o.grandTotal), "items", items));
    }

    // ------------------------------------------------------------------ address book

    private Map<String, Object> addressList(Map<String, String> p) {
        return with(ok(""), "result", addresses(auth(p)));
    }

    private List<Object> addresses(Customer c) {
        List<Object> list = new ArrayList<Object>();
        for (Address a : c.addresses) {
            list.add(address(a, c));
        }
        return list;
    }

    /** Address JSON; the default flags come from the owner (false for an order's copy, owner null). */
    private Map<String, Object> address(Address a, Customer owner) {
        return obj("entity_id", String.valueOf(a.id), "firstname", a.firstname, "lastname", a.lastname,
                "street", new ArrayList<Object>(a.street), "city", a.city, "region", a.region,
                "region_id", s.regionId(a.countryId, a.region), "country_id", a.countryId,
                "country_name", s.countryName(a.countryId), "telephone", a.telephone, "postcode", a.postcode,
                "is_default_billing", owner != null && owner.defaultBillingId == a.id,
                "is_default_shipping", owner != null && owner.defaultShippingId == a.id);
    }

    private Map<String, Object> saveAddress(Map<String, String> p, boolean update) {
        Customer c = auth(p);
        Address a = null;
        if (update) {
            Integer id = intOrNull(param(p, "address_id"));
            a = id == null ? null : c.address(id);
            if (a == null) {
                return soft("Address not found.");
            }
        }
        String[] required = {"firstname", "lastname", "street", "city", "postcode", "telephone", "country_id"};
        for (String key : required) {
            if (param(p, key).isEmpty()) {
                return soft("Please fill in all required fields (" + key + ").");
            }
        }
        String telephone = param(p, "telephone");
        if (telephone.length() < 6 || telephone.length() > 15) {
            return soft("The telephone number must have 6 to 15 characters.");
        }
        JsonObject country = s.country(param(p, "country_id"));
        if (country == null) {
            return soft("Please choose a country.");
        }
        String region = param(p, "region");
        if (country.getAsJsonArray("states").size() > 0 && s.regionId(param(p, "country_id"), region).isEmpty()) {
            return soft("Please choose a state/province.");
        }
        if (a == null) {
            a = new Address();
            a.id = s.nextAddressId++;
            c.addresses.add(a);
        }
        a.firstname = param(p, "firstname");
        a.lastname = param(p, "lastname");
        // The app edits only the last street line.
        if (a.street.isEmpty()) {
            a.street.add(param(p, "street"));
        } else {
            a.street.set(a.street.size() - 1, param(p, "street"));
        }
        a.city = param(p, "city");
        a.region = region;
        a.countryId = country.get("id").getAsString();
        a.postcode = param(p, "postcode");
        a.telephone = telephone;
        if ("1".equals(param(p, "is_default_billing")) || c.defaultBillingId == 0) {
            c.defaultBillingId = a.id;
        }
        if ("1".equals(param(p, "is_default_shipping")) || c.defaultShippingId == 0) {
            c.defaultShippingId = a.id;
        }
        return with(ok("The address has been saved."), "result", addresses(c));
    }

    private Map<String, Object> deleteAddress(Map<String, String> p) {
        Customer c = auth(p);
        Integer id = intOrNull(param(p, "address_id"));
        Address a = id == null ? null : c.address(id);
        if (a == null) {
            return soft("Address not found.");
        }
        if (c.defaultBillingId == a.id || c.defaultShippingId == a.id) {
            return soft("A default address can not be deleted.");
        }
        c.addresses.remove(a);
        if (c.cart.billingAddressId == a.id) {
            c.cart.billingAddressId = 0;
        }
        if (c.cart.shippingAddressId == a.id) {
            c.cart.shippingAddressId = 0;
        }
        return ok("The address has been deleted.");
    }

    // ------------------------------------------------------------------ helpers

    /** The customer of a valid token; the customer_id sent, if any, must be the same. */
    private Customer auth(Map<String, String> p) {
        Integer id = s.tokens.get(param(p, "token"));
        String customerId = param(p, "customer_id");
        if (id == null || !customerId.isEmpty() && !customerId.equals(String.valueOf(id)) || !s.customers.containsKey(id)) {
            throw new Unauthorized();
        }
        return s.customers.get(id);
    }

    /** The customer named by customer_id, only to mark wishlisted products; no token is checked. */
    private Customer viewer(Map<String, String> p) {
        Integer id = intOrNull(param(p, "customer_id"));
        return id == null ? null : s.customers.get(id);
    }

    private Product product(String id) {
        Integer i = intOrNull(id);
        return i == null ? null : s.products.get(i);
    }

    private Seller seller(String id) {
        Integer i = intOrNull(id);
        return i == null ? null : s.sellers.get(i);
    }

    private Map<String, Object> summary(Product product, Customer viewer) {
        boolean inStock = product.inStock();
        return obj("entity_id", product.id, "name", product.name,
                "image_url", base + "/media/catalog/product/" + product.id + ".png",
                "regular_price_with_tax", money(product.price), "final_price_with_tax", money(product.finalPrice()),
                "summary_rating", rating(product.averageRating()),
                "is_wishlist", viewer != null && viewer.wishlist.contains(product.id),
                "is_stock", inStock, "is_saleable", inStock);
    }

    private List<Object> summaries(List<Product> products, Customer viewer) {
        List<Object> list = new ArrayList<Object>();
        for (Product product : products) {
            list.add(summary(product, viewer));
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        int from = (Math.max(page, 1) - 1) * Math.max(limit, 1);
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 1))));
    }

    /** A JSON value as text: a string or number as is, an object or array as JSON, absent or null as "". */
    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        Integer v = intOrNull(param(p, key));
        return v == null ? fallback : v;
    }

    private static Integer intOrNull(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Float floatOrNull(String s) {
        try {
            return Float.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A quantity such as "3" or "3.0" (the app sends floats); null if not a whole number. */
    private static Integer qtyOrNull(String s) {
        try {
            BigDecimal q = new BigDecimal(s.trim());
            return q.signum() == 0 || q.stripTrailingZeros().scale() <= 0 ? q.intValue() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** Reads yyyy-MM-dd, MM-dd-yyyy or MM/dd/yyyy (what the app sends) into yyyy-MM-dd; else the fallback. */
    private static String parseDob(String text, String fallback) {
        String[] patterns = {"yyyy-MM-dd", "MM-dd-yyyy", "MM/dd/yyyy"};
        for (String pattern : patterns) {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ROOT);
            in.setLenient(false);
            try {
                Date d = in.parse(text.split(" ")[0]);
                if (text.split(" ")[0].length() == pattern.length()) {
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return fallback;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String rating(float v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    static Map<String, Object> envelope(boolean error, int success, String message) {
        return obj("error", error, "success", success, "message", message);
    }

    private static Map<String, Object> ok(String message) {
        return envelope(false, 1, message);
    }

    /** A refusal the app shows to the user: error false, success 0, and the message. */
    private static Map<String, Object> soft(String message) {
        return envelope(false, 0, message);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        return with(new LinkedHashMap<String, Object>(), keysAndValues);
    }

    private static Map<String, Object> with(Map<String, Object> map, Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<Object>();
        Collections.addAll(list, items);
        return list;
    }
}
