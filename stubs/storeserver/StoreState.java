// Stand-in for the store's backend (not the real store server): the catalogue loaded from
// catalogue.json and everything the app changes at run time (customers, tokens, carts,
// addresses, wishlists, orders, reviews, stock), all kept in memory.
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The store's data. Not thread-safe by itself: {@link StoreActions} calls it under one lock.
 */
final class StoreState {

    static final class Category {
        int id, parent, position;
        String name;
        final List<Category> children = new ArrayList<Category>();
    }

    /** A selectable attribute (color, size, brand) with its value ids and labels. */
    static final class Attribute {
        String id, code, label;
        final Map<String, String> values = new LinkedHashMap<String, String>();
    }

    /** One value of a configurable product's option, with its own surcharge and stock. */
    static final class OptionValue {
        String valueId;
        BigDecimal price;
        int stock;
    }

    static final class ConfigOption {
        Attribute attribute;
        final List<OptionValue> values = new ArrayList<OptionValue>();

        OptionValue value(String valueId) {
            for (OptionValue v : values) {
                if (v.valueId.equals(valueId)) {
                    return v;
                }
            }
            return null;
        }
    }

    static final class Review {
        String title, detail, author, date;
        float rating;
    }

    static final class SellerReview {
        String customerName, feedback, date;
        float rating;
        int productId;
    }

    static final class Product {
        int id, stock, sellerId;
        String name, type, shortDescription, description;
        /** special is the sale price, or null */
        BigDecimal price, special;
        /** offers of the same item by several sellers share a group */
        String group;
        final List<Integer> categories = new ArrayList<Integer>();
        /** attribute code to value id, for filtering */
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        final List<ConfigOption> options = new ArrayList<ConfigOption>();
        /** newest first */
        final List<Review> reviews = new ArrayList<Review>();

        boolean isConfigurable() {
            return "configurable".equals(type);
        }

        BigDecimal finalPrice() {
            return special != null ? special : price;
        }

        /** Every option has a value in stock (configurable), or stock is left (simple). */
        boolean inStock() {
            if (!isConfigurable()) {
                return stock > 0;
            }
            for (ConfigOption o : options) {
                boolean any = false;
                for (OptionValue v : o.values) {
                    any |= v.stock > 0;
                }
                if (!any) {
                    return false;
                }
            }
            return true;
        }

        float averageRating() {
            if (reviews.isEmpty()) {
                return 0f;
            }
            float sum = 0f;
            for (Review r : reviews) {
                sum += r.rating;
            }
            return sum / reviews.size();
        }

        ConfigOption option(String attributeId) {
            for (ConfigOption o : options) {
                if (o.attribute.id.equals(attributeId)) {
                    return o;
                }
            }
            return null;
        }
    }

    static final class Seller {
        int id;
        String title, state, countryId, contact, email, twitter, facebook, google, linked;
        /** newest first */
        final List<SellerReview> reviews = new ArrayList<SellerReview>();

        float averageRating() {
            if (reviews.isEmpty()) {
                return 0f;
            }
            float sum = 0f;
            for (SellerReview r : reviews) {
                sum += r.rating;
            }
            return sum / reviews.size();
        }
    }

    /** A promotion: its banner product goes on the home pager, the list is served by offer_products. */
    static final class Offer {
        int bannerProductId;
        final List<Integer> productIds = new ArrayList<Integer>();
    }

    static final class Address {
        int id;
        String firstname, lastname, city, region, countryId, postcode, telephone;
        List<String> street = new ArrayList<String>();

        Address copy() {
            Address a = new Address();
            a.id = id;
            a.firstname = firstname;
            a.lastname = lastname;
            a.street = new ArrayList<String>(street);
            a.city = city;
            a.region = region;
            a.countryId = countryId;
            a.postcode = postcode;
            a.telephone = telephone;
            return a;
        }
    }

    static final class CartLine {
        int lineId;
        int productId;
        /** attribute id to value id, empty for simple products */
        Map<String, String> superAttribute = new LinkedHashMap<String, String>();
        int qty;
    }

    static final class Cart {
        String quoteId;
        final List<CartLine> lines = new ArrayList<CartLine>();
        String couponCode = "";
        /** addresses attached by add_address_tocart, 0 when none */
        int billingAddressId, shippingAddressId;
    }

    static final class Customer {
        int id;
        String email, password, firstname, lastname;
        /** yyyy-MM-dd or "" */
        String dob = "";
        String newsletter = "0";
        /** forgotten-password requests received; no mail is sent */
        int passwordResetRequests;
        final List<Address> addresses = new ArrayList<Address>();
        int defaultBillingId, defaultShippingId;
        final Set<Integer> wishlist = new LinkedHashSet<Integer>();
        Cart cart;

        Address address(int addressId) {
            for (Address a : addresses) {
                if (a.id == addressId) {
                    return a;
                }
            }
            return null;
        }
    }

    static final class OrderLine {
        int productId, qty;
        String name;
        BigDecimal price;
        Map<String, String> superAttribute;
    }

    static final class Order {
        String id, date, status, paymentTitle, shippingTitle;
        int customerId;
        Address shippingAddress;
        final List<OrderLine> lines = new ArrayList<OrderLine>();
        BigDecimal subtotal, shipping, discount, grandTotal;
    }

    // ---- loaded, read-only parts ----
    JsonObject store, settings, pages;
    JsonArray countries, couponRules, shippingMethods, paymentMethods;
    final Map<Integer, Category> categories = new LinkedHashMap<Integer, Category>();
    final Map<String, Attribute> attributesById = new LinkedHashMap<String, Attribute>();
    final Map<String, Attribute> attributesByCode = new LinkedHashMap<String, Attribute>();
    final Map<Integer, Seller> sellers = new LinkedHashMap<Integer, Seller>();
    final List<Offer> offers = new ArrayList<Offer>();

    // ---- loaded, then changed by the app ----
    final Map<Integer, Product> products = new LinkedHashMap<Integer, Product>();
    final Map<Integer, Customer> customers = new LinkedHashMap<Integer, Customer>();
    final Map<String, Integer> tokens = new HashMap<String, Integer>();
    final List<Order> orders = new ArrayList<Order>();
    int nextCustomerId, nextAddressId, nextQuoteId, nextLineId, nextOrderNumber;

    private final String source;

    StoreState() throws IOException {
        InputStream in = StoreServer.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            throw new IOException("catalogue.json not found beside StoreServer");
        }
        source = new String(readAll(in), StandardCharsets.UTF_8);
        reset();
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Throws away every change and rebuilds the state from catalogue.json. */
    void reset() {
        categories.clear();
        attributesById.clear();
        attributesByCode.clear();
        sellers.clear();
        offers.clear();
        products.clear();
        customers.clear();
        tokens.clear();
        orders.clear();
        nextAddressId = 1;
        nextQuoteId = 1;
        nextLineId = 1;
        nextOrderNumber = 100000001;

        JsonObject root = new JsonParser().parse(source).getAsJsonObject();
        store = root.getAsJsonObject("store");
        settings = root.getAsJsonObject("settings");
        countries = root.getAsJsonArray("countries");
        pages = root.getAsJsonObject("pages");
        couponRules = root.getAsJsonArray("coupons");
        shippingMethods = root.getAsJsonArray("shipping_methods");
        paymentMethods = root.getAsJsonArray("payment_methods");

        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = o.get("id").getAsInt();
            c.parent = o.get("parent").getAsInt();
            c.name = o.get("name").getAsString();
            c.position = o.get("position").getAsInt();
            categories.put(c.id, c);
        }
        for (Category c : categories.values()) {
            Category parent = categories.get(c.parent);
            if (parent != null) {
                parent.children.add(c);
            }
        }

        for (JsonElement e : root.getAsJsonArray("attributes")) {
            JsonObject o = e.getAsJsonObject();
            Attribute a = new Attribute();
            a.id = o.get("id").getAsString();
            a.code = o.get("code").getAsString();
            a.label = o.get("label").getAsString();
            for (Map.Entry<String, JsonElement> v : o.getAsJsonObject("values").entrySet()) {
                a.values.put(v.getKey(), v.getValue().getAsString());
            }
            attributesById.put(a.id, a);
            attributesByCode.put(a.code, a);
        }

        for (JsonElement e : root.getAsJsonArray("sellers")) {
            JsonObject o = e.getAsJsonObject();
            Seller s = new Seller();
            s.id = o.get("id").getAsInt();
            s.title = str(o, "title");
            s.state = str(o, "state");
            s.countryId = str(o, "country");
            s.contact = str(o, "contact");
            s.email = str(o, "email");
            s.twitter = str(o, "twitter");
            s.facebook = str(o, "facebook");
            s.google = str(o, "google");
            s.linked = str(o, "linked");
            sellers.put(s.id, s);
        }
        for (JsonElement e : root.getAsJsonArray("seller_reviews")) {
            JsonObject o = e.getAsJsonObject();
            SellerReview r = new SellerReview();
            r.customerName = str(o, "name");
            r.feedback = str(o, "feedback");
            r.rating = o.get("rating").getAsFloat();
            r.date = str(o, "date");
            r.productId = o.get("product").getAsInt();
            sellers.get(o.get("seller").getAsInt()).reviews.add(r);
        }

        for (JsonElement e : root.getAsJsonArray("products")) {
            Product p = readProduct(e.getAsJsonObject());
            products.put(p.id, p);
        }

        for (JsonElement e : root.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            Offer offer = new Offer();
            offer.bannerProductId = o.get("banner").getAsInt();
            for (JsonElement id : o.getAsJsonArray("products")) {
                offer.productIds.add(id.getAsInt());
            }
            offers.add(offer);
        }

        int maxCustomer = 0;
        for (JsonElement e : root.getAsJsonArray("customers")) {
            Customer c = readCustomer(e.getAsJsonObject());
            customers.put(c.id, c);
            maxCustomer = Math.max(maxCustomer, c.id);
        }
        nextCustomerId = maxCustomer + 1;
    }

    private Product readProduct(JsonObject o) {
        Product p = new Product();
        p.id = o.get("id").getAsInt();
        p.name = str(o, "name");
        p.type = o.has("type") ? str(o, "type") : "simple";
        p.shortDescription = str(o, "short");
        p.description = str(o, "desc");
        p.price = new BigDecimal(str(o, "price"));
        p.special = o.has("special") ? new BigDecimal(str(o, "special")) : null;
        p.stock = o.has("stock") ? o.get("stock").getAsInt() : 0;
        p.sellerId = o.get("seller").getAsInt();
        p.group = o.has("group") ? str(o, "group") : null;
        for (JsonElement c : o.getAsJsonArray("cats")) {
            p.categories.add(c.getAsInt());
        }
        if (o.has("attrs")) {
            for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("attrs").entrySet()) {
                p.attributes.put(a.getKey(), a.getValue().getAsString());
            }
        }
        if (o.has("options")) {
            for (JsonElement oe : o.getAsJsonArray("options")) {
                JsonObject oo = oe.getAsJsonObject();
                ConfigOption option = new ConfigOption();
                option.attribute = attributesById.get(str(oo, "attr"));
                for (JsonElement ve : oo.getAsJsonArray("values")) {
                    JsonObject vo = ve.getAsJsonObject();
                    OptionValue v = new OptionValue();
                    v.valueId = str(vo, "v");
                    v.price = new BigDecimal(str(vo, "price"));
                    v.stock = vo.get("stock").getAsInt();
                    option.values.add(v);
                }
                p.options.add(option);
            }
        }
        if (o.has("reviews")) {
            for (JsonElement re : o.getAsJsonArray("reviews")) {
                JsonObject ro = re.getAsJsonObject();
                Review r = new Review();
                r.title = str(ro, "title");
                r.detail = str(ro, "detail");
                r.author = str(ro, "author");
                r.rating = ro.get("rating").getAsFloat();
                r.date = str(ro, "date");
                p.reviews.add(r);
            }
        }
        return p;
    }

    private Customer readCustomer(JsonObject o) {
        Customer c = new Customer();
        c.id = o.get("id").getAsInt();
        c.email = str(o, "email");
        c.password = str(o, "password");
        c.firstname = str(o, "firstname");
        c.lastname = str(o, "lastname");
        c.dob = str(o, "dob");
        c.newsletter = str(o, "newsletter");
        for (JsonElement ae : o.getAsJsonArray("addresses")) {
            JsonObject ao = ae.getAsJsonObject();
            Address a = new Address();
            a.id = ao.get("id").getAsInt();
            a.firstname = str(ao, "firstname");
            a.lastname = str(ao, "lastname");
            for (JsonElement s : ao.getAsJsonArray("street")) {
                a.street.add(s.getAsString());
            }
            a.city = str(ao, "city");
            a.region = str(ao, "region");
            a.countryId = str(ao, "country");
            a.postcode = str(ao, "postcode");
            a.telephone = str(ao, "telephone");
            c.addresses.add(a);
            if (ao.has("default_billing") && ao.get("default_billing").getAsBoolean()) {
                c.defaultBillingId = a.id;
            }
            if (ao.has("default_shipping") && ao.get("default_shipping").getAsBoolean()) {
                c.defaultShippingId = a.id;
            }
            nextAddressId = Math.max(nextAddressId, a.id + 1);
        }
        c.cart = newCart();
        return c;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- lookups and small operations used by the actions ----

    Cart newCart() {
        Cart cart = new Cart();
        cart.quoteId = String.valueOf(nextQuoteId++);
        return cart;
    }

    Customer customerByEmail(String email) {
        for (Customer c : customers.values()) {
            if (c.email.equalsIgnoreCase(email.trim())) {
                return c;
            }
        }
        return null;
    }

    Customer addCustomer(String email, String password, String firstname, String lastname) {
        Customer c = new Customer();
        c.id = nextCustomerId++;
        c.email = email.trim();
        c.password = password;
        c.firstname = firstname;
        c.lastname = lastname;
        c.cart = newCart();
        customers.put(c.id, c);
        return c;
    }

    String issueToken(Customer c) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, c.id);
        return token;
    }

    /** The category and all categories below it. */
    List<Integer> categoryAndDescendants(int categoryId) {
        List<Integer> ids = new ArrayList<Integer>();
        Category c = categories.get(categoryId);
        if (c != null) {
            ids.add(c.id);
            for (Category child : c.children) {
                ids.addAll(categoryAndDescendants(child.id));
            }
        }
        return ids;
    }

    /** Products shown in catalogue lists: those placed in at least one category. */
    boolean isListed(Product p) {
        return !p.categories.isEmpty();
    }

    JsonObject country(String countryId) {
        for (JsonElement e : countries) {
            if (e.getAsJsonObject().get("id").getAsString().equalsIgnoreCase(countryId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String countryName(String countryId) {
        JsonObject c = country(countryId);
        return c == null ? countryId : c.get("name").getAsString();
    }

    /** The id of the named state of a country, or "" when the country has no such state. */
    String regionId(String countryId, String region) {
        JsonObject c = country(countryId);
        if (c != null && region != null) {
            for (JsonElement s : c.getAsJsonArray("states")) {
                if (s.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(region.trim())) {
                    return s.getAsJsonObject().get("id").getAsString();
                }
            }
        }
        return "";
    }

    JsonObject coupon(String code) {
        for (JsonElement e : couponRules) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Unit price of a cart line: the product's final price plus the chosen values' surcharges. */
    BigDecimal unitPrice(Product p, Map<String, String> superAttribute) {
        BigDecimal price = p.finalPrice();
        for (Map.Entry<String, String> e : superAttribute.entrySet()) {
            ConfigOption o = p.option(e.getKey());
            OptionValue v = o == null ? null : o.value(e.getValue());
            if (v != null) {
                price = price.add(v.price);
            }
        }
        return price;
    }

    /** Stock of a product, or of a configurable combination: the lowest stock of its chosen values. */
    int stockOf(Product p, Map<String, String> superAttribute) {
        if (!p.isConfigurable()) {
            return p.stock;
        }
        int stock = Integer.MAX_VALUE;
        for (ConfigOption o : p.options) {
            OptionValue v = o.value(superAttribute.get(o.attribute.id));
            stock = Math.min(stock, v == null ? 0 : v.stock);
        }
        return stock == Integer.MAX_VALUE ? 0 : stock;
    }

    /** Takes qty off the product's stock (or off each chosen value's stock); negative puts it back. */
    void takeStock(Product p, Map<String, String> superAttribute, int qty) {
        if (!p.isConfigurable()) {
            p.stock -= qty;
            return;
        }
        for (ConfigOption o : p.options) {
            OptionValue v = o.value(superAttribute.get(o.attribute.id));
            if (v != null) {
                v.stock -= qty;
            }
        }
    }

    BigDecimal subtotal(Cart cart) {
        BigDecimal sum = BigDecimal.ZERO;
        for (CartLine l : cart.lines) {
            Product p = products.get(l.productId);
            sum = sum.add(unitPrice(p, l.superAttribute).multiply(BigDecimal.valueOf(l.qty)));
        }
        return sum;
    }

    /** The coupon's discount on the cart's subtotal, never more than the subtotal. */
    BigDecimal discount(Cart cart) {
        JsonObject rule = cart.couponCode.isEmpty() ? null : coupon(cart.couponCode);
        if (rule == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal subtotal = subtotal(cart);
        BigDecimal amount = new BigDecimal(rule.get("amount").getAsString());
        BigDecimal discount = "percent".equals(rule.get("type").getAsString())
                ? subtotal.multiply(amount).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                : amount;
        return discount.min(subtotal);
    }

    int itemsQty(Cart cart) {
        int qty = 0;
        for (CartLine l : cart.lines) {
            qty += l.qty;
        }
        return qty;
    }

    /** Shipping methods open to the cart: those without a minimum, or whose minimum the cart reaches. */
    List<JsonObject> shippingMethodsFor(Cart cart) {
        BigDecimal net = subtotal(cart).subtract(discount(cart));
        List<JsonObject> methods = new ArrayList<JsonObject>();
        for (JsonElement e : shippingMethods) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("min_subtotal") || net.compareTo(new BigDecimal(m.get("min_subtotal").getAsString())) >= 0) {
                methods.add(m);
            }
        }
        return methods;
    }

    JsonObject paymentMethod(String code) {
        for (JsonElement e : paymentMethods) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    Order order(String orderId) {
        for (Order o : orders) {
            if (o.id.equals(orderId)) {
                return o;
            }
        }
        return null;
    }
}
