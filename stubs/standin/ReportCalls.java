// Stand-in for the shop server: the management reports (seed reports.json): suppliers and the parts bought from them
// (stock and cost), customers' repayments of what they put on account, the staff's wage rules. Every figure of the
// gross-profit, payables and receivables, business, member-card, shareholder, performance and stock reports is
// computed from these and from the orders (OrderCalls), card sales (CardCalls), cards (CustomerCalls), the
// catalogue of bill.json (BillCalls') and the dividends (PersonalCalls).
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.ToDoubleFunction;

/**
 * A report covers the stores the request names (a store id, or 0 for every store of the user's
 * group) and a period (timeType 1 today, 2 this month, 3 this year, 4 ever, 5 last month), compared
 * with the same span of the month or year before. Orders count once settled, on their settling day;
 * a part costs the average price its store paid for it, so an order's gross profit is what it
 * charged less the cost of its parts. What an order put on account (挂账) is owed until repaid.
 */
public class ReportCalls extends Area {

    static final String ON_ACCOUNT = "挂账";

    static class Supplier {
        String id;
        String shopId;
        String name;
    }

    /** Parts bought from a supplier: how many, at what price each, what was paid of it. */
    static class Purchase {
        String supplierId;
        String code;
        double num;
        double cost;
        double paid;
        int daysAgo;
    }

    static class Repayment {
        String shopId;
        int customerId;
        double amount;
        int daysAgo;
    }

    /** An employee's pay: base pay, commission rates on sales, work and cards, per car, monthly subsidy and deduction. */
    static class Wage {
        double basePay;
        double saleRate;
        double workRate;
        double specialRate;
        double carSale;
        double carWork;
        double czRate;
        double jcRate;
        double reward;
        double deduction;
    }

    static class Seed {
        List<Supplier> suppliers = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        List<Repayment> repayments = new ArrayList<>();
        Map<String, Wage> wages = new LinkedHashMap<>();
        /** Parts whose sale earns the special rate. */
        List<String> specialCodes = new ArrayList<>();
    }

    /** The days a report covers, both included. */
    static final class Period {
        final LocalDate from;
        final LocalDate to;

        Period(LocalDate from, LocalDate to) {
            this.from = from;
            this.to = to;
        }

        static Period of(int timeType) {
            LocalDate today = LocalDate.now();
            switch (timeType) {
                case 1:
                    return new Period(today, today);
                case 3:
                    return new Period(today.withDayOfYear(1), today);
                case 4:
                    return new Period(LocalDate.MIN, today);
                case 5:
                    LocalDate last = today.withDayOfMonth(1).minusMonths(1);
                    return new Period(last, last.withDayOfMonth(last.lengthOfMonth()));
                default:
                    return new Period(today.withDayOfMonth(1), today);
            }
        }

        /** The same span a month (2, 5) or a year (3) before, or a day before; none for ever. */
        static Period former(int timeType) {
            Period now = of(timeType);
            switch (timeType) {
                case 1:
                    return new Period(now.from.minusDays(1), now.to.minusDays(1));
                case 3:
                    return new Period(now.from.minusYears(1), now.to.minusYears(1));
                case 4:
                    return new Period(LocalDate.MIN, LocalDate.MIN);
                default:
                    return new Period(now.from.minusMonths(1), now.to.minusMonths(1));
            }
        }

        boolean has(LocalDate day) {
            return !day.isBefore(from) && !day.isAfter(to);
        }
    }

    private Seed seed;
    /** bill.json, read for its catalogue: products with their kind (1 service, 2 part, 3 extra) and category. */
    private BillCalls.Seed catalogue;

    ReportCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("reports.json", Seed.class);
        catalogue = seed("bill.json", BillCalls.Seed.class);
    }

    @Override
    synchronized Object answer(Request r) {
        if (!r.path.startsWith("/WebAPI/Finance/") && !r.path.startsWith("/WebAPI/Performance/")
                && !r.path.equals("/WebAPI/Shareholder/GetShareTotal") && !r.path.equals("/WebAPI/Stock/ShopSearch")) {
            return null;
        }
        ShopStore.Employee user = signedIn(r);
        int timeType = r.getInt("timeType", 2);
        Set<String> shops = shops(user, r.getInt(r.params.containsKey("groupId") ? "groupId" : "groupid", 0));
        List<OrderCalls.Order> orders = settled(shops, Period.of(timeType));
        switch (r.path) {
            case "/WebAPI/Finance/GrossProfitSummary":
                return ok(profitSummary(orders, settled(shops, Period.former(timeType))));
            case "/WebAPI/Finance/GrossProfitAnalyze":
                return ok(profitAnalysis(orders, timeType));
            case "/WebAPI/Finance/GrossProfitDetailed":
                return ok(profitByCategory(orders, settled(shops, Period.former(timeType)), r.getInt("ActionType", 1)));
            case "/WebAPI/Finance/SupplierDue":
                return ok(payables(user.shopId, keyword(r, "keyword")));
            case "/WebAPI/Finance/CreditUnits":
                return ok(receivables(user.shopId, keyword(r, "keyword")));
            case "/WebAPI/Finance/BusinessStatement":
                return ok(statement(shops, orders, timeType));
            case "/WebAPI/Finance/MemberContrast":
                return ok(contrast(orders, o -> member(o) ? 1 : 0, "MemberOrder", "NotMemberOrder", "Order"));
            case "/WebAPI/Finance/NewOldCustomerContrast":
                return ok(contrast(orders, o -> first(shops, o.customerId).isBefore(Period.of(timeType).from) ? 0 : 1,
                        "NewCustomer", "OldCustomer", "Customer"));
            case "/WebAPI/Finance/OutputValueAnalyze":
                return ok(outputValue(orders, settled(shops, Period.former(timeType)), timeType));
            case "/WebAPI/Finance/RealAmountAnalyze":
                return ok(realAmount(shops, timeType));
            case "/WebAPI/Finance/CustomerCardReport":
            case "/WebAPI/Finance/CustomerCardSummary":
            case "/WebAPI/Finance/CustomerCardAnalyze":
                return ok(cardFigures(shops, timeType));
            case "/WebAPI/Finance/CustomerCardIncomeDetailed":
                return ok(cardIncome(shops, timeType));
            case "/WebAPI/Finance/CustomerCardSpendingDetailed":
                return ok(cardSpending(orders));
            case "/WebAPI/Shareholder/GetShareTotal":
                return ok(holders(shops, orders, timeType));
            case "/WebAPI/Performance/GetSupperList":
                return ok(staff(user));
            case "/WebAPI/Performance/GetWageList":
                return ok(wageList(user, keyword(r, "keyword"), timeType));
            case "/WebAPI/Performance/GetGrossProfit":
                return ok(contribution(user, keyword(r, "keyword"), timeType));
            case "/WebAPI/Performance/GetNewSupperWageDetailed":
            case "/WebAPI/Performance/GetOldSupperWageDetailed":
                return wageDetail(user, String.valueOf(r.getInt("supperId", 0)), r.getInt("year", 0), r.getInt("month", 0));
            case "/WebAPI/Stock/ShopSearch":
                return stock(user, keyword(r, "KeyWord"), r.getInt("PageIndex", 1), r.getInt("PageSize", 10));
            default:
                return null;
        }
    }

    // ---- orders, parts and their cost ----

    private Set<String> shops(ShopStore.Employee user, int groupId) {
        Set<String> shops = new LinkedHashSet<>();
        for (ShopStore.Shop shop : store.shops()) {
            if (shop.groupName.equals(store.shop(user.shopId).groupName) && (groupId == 0 || shop.id.equals(String.valueOf(groupId)))) {
                shops.add(shop.id);
            }
        }
        return shops;
    }

    private static LocalDate day(String time) {
        return LocalDate.parse(time.substring(0, 10));
    }

    private static LocalDate daysAgo(int days) {
        return LocalDate.now().minusDays(days);
    }

    /** The settled orders of the stores in the period, oldest first. */
    private static List<OrderCalls.Order> settled(Set<String> shops, Period period) {
        List<OrderCalls.Order> found = new ArrayList<>();
        for (OrderCalls.Order order : ShopServer.area(OrderCalls.class).orders()) {
            if (!order.isOpen() && shops.contains(order.shopId) && period.has(day(order.settled))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> a.settled.compareTo(b.settled));
        return found;
    }

    /** The day of the customer's first settled order in the stores. */
    private static LocalDate first(Set<String> shops, int customerId) {
        LocalDate first = LocalDate.MAX;
        for (OrderCalls.Order order : settled(shops, Period.of(4))) {
            first = order.customerId == customerId && day(order.settled).isBefore(first) ? day(order.settled) : first;
        }
        return first;
    }

    private BillCalls.Product product(OrderCalls.Item item) {
        for (BillCalls.Product product : catalogue.products) {
            if (product.id == item.productId || product.code.equals(item.code)) {
                return product;
            }
        }
        return null;
    }

    private List<Purchase> purchasesOf(String shopId, String code) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : seed.purchases) {
            if (supplier(purchase.supplierId).shopId.equals(shopId) && purchase.code.equals(code)) {
                found.add(purchase);
            }
        }
        return found;
    }

    private Supplier supplier(String id) {
        for (Supplier supplier : seed.suppliers) {
            if (supplier.id.equals(id)) {
                return supplier;
            }
        }
        throw new IllegalStateException("no supplier " + id);
    }

    /** What the store paid for one of the part, on average over its purchases. */
    private double unitCost(String shopId, String code) {
        double num = 0;
        double paid = 0;
        for (Purchase purchase : purchasesOf(shopId, code)) {
            num += purchase.num;
            paid += purchase.num * purchase.cost;
        }
        return num == 0 ? 0 : paid / num;
    }

    private double cost(OrderCalls.Order order, OrderCalls.Item item) {
        return "2".equals(item.type) ? item.num * unitCost(order.shopId, item.code) : 0;
    }

    private double cost(OrderCalls.Order order) {
        double cost = 0;
        for (OrderCalls.Item item : order.items) {
            cost += cost(order, item);
        }
        return cost;
    }

    private double profit(OrderCalls.Order order) {
        return OrderCalls.amount(order) - cost(order);
    }

    private static double sum(List<OrderCalls.Order> orders, ToDoubleFunction<OrderCalls.Order> figure) {
        double sum = 0;
        for (OrderCalls.Order order : orders) {
            sum += figure.applyAsDouble(order);
        }
        return sum;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** The part as a percentage of the whole, 0 for nothing. */
    static double share(double part, double whole) {
        return whole == 0 ? 0 : Math.round(part * 10000 / whole) / 100.0;
    }

    private static String keyword(Request r, String name) {
        return r.get(name) == null ? "" : r.get(name).trim();
    }

    /** The key of a ranking's bar: the day of the month, the month or the year. */
    private static int bucket(LocalDate day, int timeType) {
        return timeType == 3 ? day.getMonthValue() : timeType == 4 ? day.getYear() : day.getDayOfMonth();
    }

    /** The figure of each order by its settling day. */
    private static Map<LocalDate, Double> byDay(List<OrderCalls.Order> orders, ToDoubleFunction<OrderCalls.Order> figure) {
        Map<LocalDate, Double> days = new TreeMap<>();
        for (OrderCalls.Order order : orders) {
            days.merge(day(order.settled), figure.applyAsDouble(order), Double::sum);
        }
        return days;
    }

    /** The amounts summed per day of the month, month or year of the period, in time order, with their shares. */
    private static List<Map<String, Object>> ranking(Map<LocalDate, Double> byDay, int timeType, boolean numbers) {
        Map<Integer, Double> sums = new TreeMap<>();
        byDay.forEach((day, amount) -> sums.merge(bucket(day, timeType), amount, Double::sum));
        sums.values().removeIf(sum -> sum == 0);
        double total = sums.values().stream().mapToDouble(Double::doubleValue).sum();
        List<Map<String, Object>> rows = new ArrayList<>();
        sums.forEach((key, sum) -> rows.add(map("Time", String.valueOf(key), "RealSum", numbers ? (Object) round(sum) : money(sum),
                "RealSumBiLi", share(sum, total))));
        return rows;
    }

    // ---- gross profit ----

    private Map<String, Object> profitSummary(List<OrderCalls.Order> orders, List<OrderCalls.Order> before) {
        double sales = sum(orders, OrderCalls::amount);
        double profit = sum(orders, this::profit);
        double former = sum(before, this::profit);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TotalSum", money(sales));
        data.put("TotalCost", money(sales - profit));
        data.put("Maoli", money(profit));
        data.put("MaoLiLv", money(share(profit, sales)));
        data.put("MaxMaoLi", money(orders.stream().mapToDouble(this::profit).max().orElse(0)));
        data.put("FormerlyMaoLi", money(former));
        data.put("GrowthBiLi", money(share(profit - former, former)));
        return data;
    }

    private Map<String, Object> profitAnalysis(List<OrderCalls.Order> orders, int timeType) {
        double[] byKind = new double[4];
        for (OrderCalls.Order order : orders) {
            for (OrderCalls.Item item : order.items) {
                int kind = "123".indexOf(String.valueOf(item.type)) + 1;
                byKind[kind] += kind == 0 ? 0 : item.num * item.paid - cost(order, item);
            }
        }
        double total = byKind[1] + byKind[2] + byKind[3];
        Map<String, Object> kinds = new LinkedHashMap<>();
        String[] names = {"", "FuWu", "WaiMai", "FuJia"};
        for (int kind = 1; kind <= 3; kind++) {
            kinds.put(names[kind] + "MaoLi", money(byKind[kind]));
            kinds.put(names[kind] + "BiLi", money(share(byKind[kind], total)));
        }
        kinds.put("TotalMaoLi", money(total));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("GrossProfitType", kinds);
        data.put("RankingList", ranking(byDay(orders, this::profit), timeType, true));
        return data;
    }

    /** The first (level 1) or second (level 2) category of the product; a category without a second level is its own. */
    private String category(BillCalls.Product product, int level) {
        for (BillCalls.Node type : catalogue.types) {
            for (Map<String, Object> child : type.children) {
                if (product.category.equals(child.get("id"))) {
                    return level == 1 ? type.text : (String) child.get("text");
                }
            }
            if (type.id.equals(product.category)) {
                return type.text;
            }
        }
        return "其他";
    }

    /** Sales, cost and profit by category, each with its profit's growth on the period before. */
    private List<Map<String, Object>> profitByCategory(List<OrderCalls.Order> orders, List<OrderCalls.Order> before, int level) {
        Map<String, double[]> now = byCategory(orders, level);
        Map<String, double[]> then = byCategory(before, level);
        List<Map<String, Object>> rows = new ArrayList<>();
        now.forEach((name, sums) -> {
            double former = then.getOrDefault(name, new double[2])[0] - then.getOrDefault(name, new double[2])[1];
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TypeName", name);
            row.put("Performance", money(sums[0]));
            row.put("ShopCost", money(sums[1]));
            row.put("MaoLi", money(sums[0] - sums[1]));
            row.put("MaoLiGrowthBiLi", money(share(sums[0] - sums[1] - former, former)));
            rows.add(row);
        });
        rows.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("Performance")), Double.parseDouble((String) a.get("Performance"))));
        return rows;
    }

    private Map<String, double[]> byCategory(List<OrderCalls.Order> orders, int level) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (OrderCalls.Order order : orders) {
            for (OrderCalls.Item item : order.items) {
                BillCalls.Product product = product(item);
                if (product != null) {
                    double[] sum = sums.computeIfAbsent(category(product, level), name -> new double[2]);
                    sum[0] += item.num * item.paid;
                    sum[1] += cost(order, item);
                }
            }
        }
        return sums;
    }

    // ---- payables and receivables ----

    private Map<String, Object> payables(String shopId, String keyword) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double total = 0;
        for (Supplier supplier : seed.suppliers) {
            double due = 0;
            for (Purchase purchase : seed.purchases) {
                due += purchase.supplierId.equals(supplier.id) ? purchase.num * purchase.cost - purchase.paid : 0;
            }
            if (supplier.shopId.equals(shopId) && supplier.name.contains(keyword) && due > 0) {
                rows.add(map("ID", supplier.id, "Name", supplier.name, "DueAmount", money(due)));
                total += due;
            }
        }
        return map("List", rows, "Count", rows.size(), "DueSum", money(total));
    }

    /** What the customer put on account in the store's orders less what he repaid. */
    private double owed(String shopId, int customerId) {
        double owed = 0;
        for (OrderCalls.Order order : ShopServer.area(OrderCalls.class).orders()) {
            owed += order.shopId.equals(shopId) && order.customerId == customerId ? order.payments.getOrDefault(ON_ACCOUNT, 0.0) : 0;
        }
        for (Repayment repayment : seed.repayments) {
            owed -= repayment.shopId.equals(shopId) && repayment.customerId == customerId ? repayment.amount : 0;
        }
        return owed;
    }

    private Map<String, Object> receivables(String shopId, String keyword) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        List<Map<String, Object>> rows = new ArrayList<>();
        double total = 0;
        for (CustomerCalls.Customer customer : customers.findCustomers(shopId, "")) {
            String name = customer.company == null || customer.company.isEmpty() ? customer.name : customer.company;
            double owed = owed(shopId, customer.id);
            if (owed > 0 && (name.contains(keyword) || customer.name.contains(keyword))) {
                rows.add(map("ID", String.valueOf(customer.id), "Name", name, "TotalSum", money(owed)));
                total += owed;
            }
        }
        for (Map<String, Object> row : rows) {
            row.put("Proportion", money(share(Double.parseDouble((String) row.get("TotalSum")), total)));
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("TotalSum")), Double.parseDouble((String) a.get("TotalSum"))));
        return map("List", rows, "Count", rows.size(), "AllTotalSum", money(total));
    }

    // ---- business report ----

    private static boolean member(OrderCalls.Order order) {
        return !ShopServer.area(CustomerCalls.class).cardsOf(order.customerId).isEmpty();
    }

    /** What an order took in money: its payments but the card deduction and what went on account. */
    private static double taken(OrderCalls.Order order) {
        double taken = 0;
        for (Map.Entry<String, Double> payment : order.payments.entrySet()) {
            taken += BillCalls.CARD.equals(payment.getKey()) || ON_ACCOUNT.equals(payment.getKey()) ? 0 : payment.getValue();
        }
        return taken;
    }

    /** The orders split in two by the rule (1 the first part), with their counts, amounts and shares. */
    private static Map<String, Object> contrast(List<OrderCalls.Order> orders, ToDoubleFunction<OrderCalls.Order> first,
                                                String one, String other, String total) {
        int count = 0;
        double amount = 0;
        for (OrderCalls.Order order : orders) {
            count += (int) first.applyAsDouble(order);
            amount += first.applyAsDouble(order) * OrderCalls.amount(order);
        }
        double all = sum(orders, OrderCalls::amount);
        String a = one.replace("Order", "");
        String b = other.replace("Order", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(one + "Count", count);
        data.put(other + "Count", orders.size() - count);
        data.put("Total" + total + "Count", orders.size());
        data.put(one + "Amount", money(amount));
        data.put(other + "Amount", money(all - amount));
        data.put("Total" + total + "Amount", money(all));
        data.put(a + "BiLi", share(count, orders.size()));
        data.put(b + "BiLi", share(orders.size() - count, orders.size()));
        data.put(a + "Bili", share(count, orders.size()));
        data.put(b + "Bili", share(orders.size() - count, orders.size()));
        data.put(a + "OrderBili", share(amount, all));
        data.put(b + "OrderBili", share(all - amount, all));
        return data;
    }

    private Map<String, Object> statement(Set<String> shops, List<OrderCalls.Order> orders, int timeType) {
        LocalDate from = Period.of(timeType).from;
        Map<String, Object> data = contrast(orders, o -> member(o) ? 1 : 0, "MemberOrder", "NotMemberOrder", "Order");
        data.putAll(contrast(orders, o -> first(shops, o.customerId).isBefore(from) ? 0 : 1, "NewCustomer", "OldCustomer", "Customer"));
        data.put("RealAmount", money(total(takings(shops, Period.of(timeType), null))));
        data.put("OutputValue", money(sum(orders, OrderCalls::amount)));
        data.put("OutputValueRankingList", ranking(byDay(orders, OrderCalls::amount), timeType, false));
        data.put("RevenueRankingList", ranking(takings(shops, Period.of(timeType), null), timeType, false));
        return data;
    }

    private Map<String, Object> outputValue(List<OrderCalls.Order> orders, List<OrderCalls.Order> before, int timeType) {
        return map("OutputValue", money(sum(orders, OrderCalls::amount)), "FormerlyOutputValue", money(sum(before, OrderCalls::amount)),
                "RankingList", ranking(byDay(orders, OrderCalls::amount), timeType, false));
    }

    /**
     * The money taken in the period by day, of one kind or (null) all: orders' sales ("Sale"), card
     * openings ("AddCard"), top-ups and packages ("Recharge"), repayments of accounts ("GZHK").
     */
    private Map<LocalDate, Double> takings(Set<String> shops, Period period, String kind) {
        Map<LocalDate, Double> days = new TreeMap<>();
        if (kind == null || kind.equals("Sale")) {
            byDay(settled(shops, period), ReportCalls::taken).forEach((day, amount) -> days.merge(day, amount, Double::sum));
        }
        for (CardCalls.CardOrder sale : cardSales(shops, period)) {
            boolean opening = sale.type == CardCalls.OPEN_STORED || sale.type == CardCalls.OPEN_COUNT;
            if (kind == null || kind.equals(opening ? "AddCard" : "Recharge")) {
                days.merge(day(sale.time), sale.payAmount(), Double::sum);
            }
        }
        for (Repayment repayment : seed.repayments) {
            if ((kind == null || kind.equals("GZHK")) && shops.contains(repayment.shopId) && period.has(daysAgo(repayment.daysAgo))) {
                days.merge(daysAgo(repayment.daysAgo), repayment.amount, Double::sum);
            }
        }
        return days;
    }

    private static double total(Map<LocalDate, Double> byDay) {
        return byDay.values().stream().mapToDouble(Double::doubleValue).sum();
    }

    private Map<String, Object> realAmount(Set<String> shops, int timeType) {
        Period period = Period.of(timeType);
        double all = total(takings(shops, period, null));
        Map<String, Object> summary = new LinkedHashMap<>();
        for (String kind : new String[]{"GZHK", "AddCard", "Sale", "Recharge"}) {
            double amount = total(takings(shops, period, kind));
            summary.put(kind + "Amount", money(amount));
            summary.put(kind + "BiLi", money(share(amount, all)));
        }
        summary.put("RealAmount", money(all));
        summary.put("FormerlyAmount", money(total(takings(shops, Period.former(timeType), null))));
        return map("Summarylist", summary, "RankingList", ranking(takings(shops, period, null), timeType, false));
    }

    // ---- member cards ----

    private static List<CardCalls.CardOrder> cardSales(Set<String> shops, Period period) {
        List<CardCalls.CardOrder> sales = new ArrayList<>();
        for (CardCalls.CardOrder sale : ShopServer.area(CardCalls.class).orders()) {
            if (sale.isPaid() && shops.contains(sale.shopId) && period.has(day(sale.time))) {
                sales.add(sale);
            }
        }
        return sales;
    }

    private static boolean stored(CardCalls.CardOrder sale) {
        return sale.type == CardCalls.OPEN_STORED || sale.type == CardCalls.TOP_UP;
    }

    private static String cardName(String code) {
        CustomerCalls.Card card = ShopServer.area(CustomerCalls.class).card(code);
        return card == null ? code : card.name;
    }

    /** What the order took from count cards: the list price of the package lines it used. */
    private static double packageUse(OrderCalls.Order order) {
        double used = 0;
        for (OrderCalls.Item item : order.items) {
            used += item.line != null && ((Number) item.line.getOrDefault("Package", 0)).intValue() == 1 ? item.num * item.price : 0;
        }
        return used;
    }

    private Map<String, Object> cardFigures(Set<String> shops, int timeType) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        int cards = 0;
        double balance = 0;
        double gifts = 0;
        double packageValue = 0;
        int packageLeft = 0;
        for (String shop : shops) {
            for (CustomerCalls.Customer customer : customers.findCustomers(shop, "")) {
                for (CustomerCalls.Card card : customers.cardsOf(customer.id)) {
                    cards++;
                    if (card.packages.isEmpty()) {
                        double gift = customers.gifts(card);
                        balance += customers.balance(card) + gift;
                        gifts += gift;
                    }
                    for (int i = 0; i < card.packages.size(); i++) {
                        Map<String, String> pack = card.packages.get(i);
                        int left = (int) (Double.parseDouble(pack.get("ShopNum")) - customers.used(card, i));
                        packageLeft += left;
                        packageValue += left * priceOf(pack.get("ShopName"));
                    }
                }
            }
        }
        Period period = Period.of(timeType);
        double[] income = new double[4];
        Set<String> soldTo = new LinkedHashSet<>();
        for (CardCalls.CardOrder sale : cardSales(shops, period)) {
            income[sale.type] += sale.payAmount();
            soldTo.add(sale.code);
        }
        double czIncome = income[CardCalls.OPEN_STORED] + income[CardCalls.TOP_UP];
        double jcIncome = income[CardCalls.NEW_PACKAGE] + income[CardCalls.OPEN_COUNT];
        List<OrderCalls.Order> orders = settled(shops, period);
        double czSpent = sum(orders, o -> o.cardPaid);
        double jcSpent = sum(orders, ReportCalls::packageUse);
        Set<String> used = new LinkedHashSet<>();
        int jcUses = 0;
        for (OrderCalls.Order order : orders) {
            if (order.cardPaid > 0) {
                used.add(order.cardCode);
            }
            jcUses += packageUse(order) > 0 ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CardNum", cards);
        data.put("CardAmount", money(balance));
        data.put("CardZSAmount", money(gifts));
        data.put("PackageAmount", money(packageValue));
        data.put("PackageNum", String.valueOf(packageLeft));
        data.put("CardIncomeAmount", money(czIncome + jcIncome));
        data.put("SaleCardAmount", money(czIncome + jcIncome));
        data.put("CardIncomeCount", soldTo.size());
        data.put("CZCardIncomeAmount", money(czIncome));
        data.put("JCCardIncomeAmount", money(jcIncome));
        data.put("CZCardIncomeBiLi", money(share(czIncome, czIncome + jcIncome)));
        data.put("JCCardIncomeBiLi", money(share(jcIncome, czIncome + jcIncome)));
        data.put("CZAddCardAmount", money(income[CardCalls.OPEN_STORED]));
        data.put("CZRenewalAmount", money(income[CardCalls.TOP_UP]));
        data.put("JCAddCardAmount", money(income[CardCalls.OPEN_COUNT]));
        data.put("JCRenewalAmount", money(income[CardCalls.NEW_PACKAGE]));
        data.put("BKCZCardAmount", money(czIncome));
        data.put("CardSpendingAmount", money(czSpent + jcSpent));
        data.put("CardSpendingCount", used.size());
        data.put("JCCardSpendingCount", String.valueOf(jcUses));
        data.put("CZCardSpendingAmount", money(czSpent));
        data.put("JCCardSpendingAmount", money(jcSpent));
        data.put("CZCardSpendingBiLi", money(share(czSpent, czSpent + jcSpent)));
        data.put("JCCardSpendingBiLi", money(share(jcSpent, czSpent + jcSpent)));
        return data;
    }

    private double priceOf(String productName) {
        for (BillCalls.Product product : catalogue.products) {
            if (product.name.equals(productName)) {
                return product.price;
            }
        }
        return 0;
    }

    /** The period's card sales by card, stored-value and count cards apart. */
    private Map<String, Object> cardIncome(Set<String> shops, int timeType) {
        Map<String, Double> cz = new LinkedHashMap<>();
        Map<String, Double> jc = new LinkedHashMap<>();
        Set<String> cards = new LinkedHashSet<>();
        int czCount = 0;
        for (CardCalls.CardOrder sale : cardSales(shops, Period.of(timeType))) {
            (stored(sale) ? cz : jc).merge(cardName(sale.code), sale.payAmount(), Double::sum);
            czCount += stored(sale) ? 1 : 0;
            cards.add(sale.code);
        }
        double total = cz.values().stream().mapToDouble(Double::doubleValue).sum() + jc.values().stream().mapToDouble(Double::doubleValue).sum();
        return map("IncomeAmount", money(total), "IncomeCardCount", cards.size(), "IncomeCZNum", czCount,
                "IncomeJCNum", cardSales(shops, Period.of(timeType)).size() - czCount,
                "IncomeCZDetailed", rows(cz, "RealAmount"), "IncomeJCDetailed", rows(jc, "RealAmount"));
    }

    /** What the period's orders took from cards: stored-value cards by card, count cards by service. */
    private Map<String, Object> cardSpending(List<OrderCalls.Order> orders) {
        Map<String, Double> cz = new LinkedHashMap<>();
        Map<String, Double> jc = new LinkedHashMap<>();
        Set<String> cards = new LinkedHashSet<>();
        int czCount = 0;
        int jcCount = 0;
        for (OrderCalls.Order order : orders) {
            if (order.cardPaid > 0) {
                cz.merge(cardName(order.cardCode), order.cardPaid, Double::sum);
                cards.add(order.cardCode);
                czCount++;
            }
            for (OrderCalls.Item item : order.items) {
                if (item.line != null && ((Number) item.line.getOrDefault("Package", 0)).intValue() == 1) {
                    jc.merge(item.name, item.num * item.price, Double::sum);
                    cards.add(order.customerId + "/" + ((Number) item.line.get("PackageID")).intValue() / 100);
                    jcCount++;
                }
            }
        }
        double total = sum(orders, o -> o.cardPaid) + sum(orders, ReportCalls::packageUse);
        return map("SpendingAmount", money(total), "SpendingCardCount", cards.size(), "SpendingCZNum", czCount,
                "SpendingJCNum", jcCount, "SpendingCZDetailed", rows(cz, "CardAmount"), "SpendingJCDetailed", rows(jc, "CardAmount"));
    }

    private static List<Map<String, Object>> rows(Map<String, Double> sums, String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        sums.forEach((name, sum) -> rows.add(map("Name", name, key, money(sum))));
        return rows;
    }

    // ---- shareholders ----

    /**
     * The store's shareholders (customers with IsGuDong) in the period: their visits, what they
     * bought and its share of the store's sales, the dividends the store paid for customers brought
     * (PersonalCalls) and the gross profit their orders left the store.
     */
    private Map<String, Object> holders(Set<String> shops, List<OrderCalls.Order> orders, int timeType) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        List<OrderCalls.Order> theirs = new ArrayList<>();
        for (OrderCalls.Order order : orders) {
            CustomerCalls.Customer customer = customers.customer(order.customerId);
            if (customer != null && customer.shareholder == 1) {
                theirs.add(order);
            }
        }
        Period period = Period.of(timeType);
        double dividends = 0;
        for (String shop : shops) {
            for (LocalDate month = period.to.withDayOfMonth(1); !month.isBefore(period.from.withDayOfMonth(1)); month = month.minusMonths(1)) {
                for (PersonalCalls.Dividend dividend : ShopServer.area(PersonalCalls.class).dividendsIn(shop, month.getYear(), month.getMonthValue())) {
                    dividends += period.has(dividend.paidAt().toLocalDate()) ? dividend.amount : 0;
                }
            }
        }
        double sales = sum(theirs, OrderCalls::amount);
        return map("TotalContacts", theirs.size(), "TotalSaleAmount", money(sales),
                "SaleProportion", money(share(sales, sum(orders, OrderCalls::amount))) + "%",
                "TotalFanLiScore", money(dividends), "ShopProfit", money(sum(theirs, this::profit)));
    }

    // ---- performance and wages ----

    /** A store manager sees the whole store's staff; anyone else only himself. */
    private List<ShopStore.Employee> staffOf(ShopStore.Employee user) {
        List<ShopStore.Employee> staff = new ArrayList<>();
        for (ShopStore.Employee employee : store.employees()) {
            if (employee.shopId.equals(user.shopId) && ("店长".equals(user.role) || employee.id.equals(user.id))) {
                staff.add(employee);
            }
        }
        return staff;
    }

    private List<Map<String, Object>> staff(ShopStore.Employee user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ShopStore.Employee employee : staffOf(user)) {
            rows.add(map("ID", Integer.parseInt(employee.id), "RealName", employee.realName));
        }
        return rows;
    }

    private static boolean names(Object ids, String employeeId) {
        return ids != null && ("@" + ids + "@").contains("@" + employeeId + "@");
    }

    /**
     * An employee's performance in the period: [0] sales (a line's seller: its SaleID, else who
     * received the car), [1] special parts sold, [2] work (its ConstructionID), [3] cars sold to,
     * [4] cars worked on, [5] stored-value and [6] count cards sold, [7] the gross profit of his sales.
     */
    private double[] performance(String employeeId, String shopId, Period period) {
        double[] p = new double[8];
        for (OrderCalls.Order order : settled(Collections.singleton(shopId), period)) {
            boolean sold = false;
            boolean worked = false;
            for (OrderCalls.Item item : order.items) {
                Object seller = item.line == null || item.line.get("SaleID") == null ? order.employeeId : item.line.get("SaleID");
                double amount = item.num * item.paid;
                if (names(seller, employeeId) && !"0".equals(item.type)) {
                    p[seed.specialCodes.contains(item.code) ? 1 : 0] += amount;
                    p[7] += amount - cost(order, item);
                    sold = true;
                }
                if (item.line != null && names(item.line.get("ConstructionID"), employeeId)) {
                    p[2] += amount;
                    worked = true;
                }
            }
            p[3] += sold ? 1 : 0;
            p[4] += worked ? 1 : 0;
        }
        for (CardCalls.CardOrder sale : cardSales(Collections.singleton(shopId), period)) {
            p[stored(sale) ? 5 : 6] += String.valueOf(sale.supperId).equals(employeeId) ? sale.payAmount() : 0;
        }
        return p;
    }

    /** The gross profit of the employee's sales settled in his store in the period (the figure [7] of performance). */
    double grossProfit(ShopStore.Employee employee, Period period) {
        return performance(employee.id, employee.shopId, period)[7];
    }

    private Wage wage(String employeeId) {
        return seed.wages.getOrDefault(employeeId, new Wage());
    }

    /** The commissions of the performance, in the order of {@link #performance}'s first seven. */
    private double[] commissions(Wage w, double[] p) {
        return new double[]{p[0] * w.saleRate, p[1] * w.specialRate, p[2] * w.workRate, p[3] * w.carSale, p[4] * w.carWork,
                p[5] * w.czRate, p[6] * w.jcRate};
    }

    private static double total(double[] values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum;
    }

    /** The months the period touches. */
    private static int months(Period period) {
        return (period.to.getYear() - period.from.getYear()) * 12 + period.to.getMonthValue() - period.from.getMonthValue() + 1;
    }

    /** Commission and pay (base pay, subsidy and deduction of each month) of the employee in the period. */
    private double[] pay(ShopStore.Employee employee, Period period) {
        Wage w = wage(employee.id);
        double commission = total(commissions(w, performance(employee.id, employee.shopId, period)));
        return new double[]{commission, commission + months(period) * (w.basePay + w.reward - w.deduction)};
    }

    private Period former(int timeType) {
        return timeType == 5 ? new Period(Period.of(5).from.minusMonths(1), Period.of(5).from.minusDays(1)) : Period.former(timeType);
    }

    private Map<String, Object> wageList(ShopStore.Employee user, String keyword, int timeType) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double[] totals = new double[3];
        for (ShopStore.Employee employee : staffOf(user)) {
            if (employee.realName.contains(keyword)) {
                double[] now = pay(employee, Period.of(timeType));
                double before = pay(employee, former(timeType))[1];
                rows.add(map("ID", Integer.parseInt(employee.id), "Name", employee.realName, "TiCheng", round(now[0]),
                        "Wage", round(now[1]), "GrowthBiLi", share(now[1] - before, before)));
                totals[0] += now[0];
                totals[1] += now[1];
                totals[2] += before;
            }
        }
        return map("TotalTiCheng", round(totals[0]), "TotalWage", round(totals[1]),
                "TotalGrowthBiLi", share(totals[1] - totals[2], totals[2]), "SupperWageList", rows);
    }

    private Map<String, Object> contribution(ShopStore.Employee user, String keyword, int timeType) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double wages = 0;
        double profit = 0;
        for (ShopStore.Employee employee : staffOf(user)) {
            if (employee.realName.contains(keyword)) {
                double wage = pay(employee, Period.of(timeType))[1];
                double made = performance(employee.id, employee.shopId, Period.of(timeType))[7];
                rows.add(map("ID", Integer.parseInt(employee.id), "Name", employee.realName, "Wage", round(wage),
                        "GrossProfit", round(made), "BiLi", share(made, wage)));
                wages += wage;
                profit += made;
            }
        }
        return map("TotalWage", round(wages), "TotalGrossProfit", round(profit), "TotalBiLi", share(profit, wages),
                "GrossProfitList", rows);
    }

    /** The employee's wage of a month and of its year, with the months of that year and the year before. */
    private Object wageDetail(ShopStore.Employee user, String employeeId, int year, int month) {
        ShopStore.Employee employee = store.employee(employeeId);
        if (employee == null || staffOf(user).stream().noneMatch(e -> e.id.equals(employeeId))) {
            return fail(CustomerCalls.UNKNOWN, "无权查看该员工的工资");
        }
        LocalDate first = LocalDate.of(year, month, 1);
        Period monthly = new Period(first, first.withDayOfMonth(first.lengthOfMonth()));
        Period yearly = new Period(first.withDayOfYear(1), monthly.to);
        int rank = 1;
        double mine = pay(employee, monthly)[1];
        for (ShopStore.Employee other : store.employees()) {
            rank += other.shopId.equals(employee.shopId) && pay(other, monthly)[1] > mine ? 1 : 0;
        }
        return ok(map("MonthWageDetailed", detail(employee, monthly, "第" + rank + "名"), "YearWageDetailed", detail(employee, yearly, "第" + rank + "名"),
                "ThisYearList", monthsOf(employee, year), "LastYearList", monthsOf(employee, year - 1)));
    }

    private Map<String, Object> detail(ShopStore.Employee employee, Period period, String sort) {
        Wage w = wage(employee.id);
        double[] p = performance(employee.id, employee.shopId, period);
        double[] c = commissions(w, p);
        int months = months(period);
        String[] keys = {"SaleShopType", "SaleSpecialShop", "ShiGongShopType", "SaleCarNumber", "ShiGongCarNumber", "CZ", "JC"};
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            data.put(keys[i] + (i == 3 || i == 4 ? "Num" : "Performance"), i == 3 || i == 4 ? (Object) (int) p[i] : round(p[i]));
            data.put(keys[i] + "TiCheng", round(c[i]));
        }
        data.put("ShiGongSpecialShopPerformance", 0);
        data.put("ShiGongSpecialShopTiCheng", 0);
        data.put("SalePerformance", round(p[0] + p[1]));
        data.put("SaleTiCheng", round(c[0] + c[1] + c[3]));
        data.put("ShiGongPerformance", round(p[2]));
        data.put("ShiGongTiCheng", round(c[2] + c[4]));
        data.put("AchievementPerformance", round(p[0] + p[1] + p[2]));
        data.put("AchievementTC", round(c[0] + c[1] + c[2] + c[3] + c[4]));
        data.put("BasePay", months * w.basePay);
        data.put("Reward", months * w.reward);
        data.put("Deductions", months * w.deduction);
        data.put("TotalTiCheng", round(total(c)));
        data.put("Wage", round(total(c) + months * (w.basePay + w.reward - w.deduction)));
        data.put("Sort", sort);
        return data;
    }

    /** The wage of each month of the year, up to this month. */
    private List<Map<String, Object>> monthsOf(ShopStore.Employee employee, int year) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            LocalDate first = LocalDate.of(year, month, 1);
            boolean past = !first.isAfter(LocalDate.now());
            rows.add(map("Time", String.valueOf(month),
                    "Wage", past ? round(pay(employee, new Period(first, first.withDayOfMonth(first.lengthOfMonth())))[1]) : 0));
        }
        return rows;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    // ---- stock ----

    /** The store's parts (catalogue parts it bought) matching the keyword, with what is left of each and its cost. */
    private Object stock(ShopStore.Employee user, String keyword, int page, int size) {
        boolean hideCost = !store.role(user.role).permissions.getOrDefault("IsEditKcPrice", false);
        List<Map<String, Object>> rows = new ArrayList<>();
        double num = 0;
        double cost = 0;
        for (BillCalls.Product product : catalogue.products) {
            List<Purchase> bought = purchasesOf(user.shopId, product.code);
            if (product.type != 2 || bought.isEmpty() || !(product.name.contains(keyword) || product.code.contains(keyword.toUpperCase(Locale.ROOT)))) {
                continue;
            }
            double left = bought.stream().mapToDouble(p -> p.num).sum();
            for (OrderCalls.Order order : settled(Collections.singleton(user.shopId), Period.of(4))) {
                for (OrderCalls.Item item : order.items) {
                    left -= product.code.equals(item.code) ? item.num : 0;
                }
            }
            double unit = unitCost(user.shopId, product.code);
            rows.add(map("ID", product.id, "Name", product.name, "GuiGe", product.spec == null ? "" : product.spec,
                    "NameCode", product.code, "ShopCode", product.code, "ShopType", product.type, "Price", money(product.price),
                    "TotalNum", left, "ShopCost", hideCost ? "" : money(unit)));
            num += left;
            cost += left * unit;
        }
        Map<String, Object> other = map("TotalNum", String.valueOf(num), "TotalSum", hideCost ? "" : money(cost),
                "TotalCount", rows.size(), "HideCost", hideCost);
        List<Map<String, Object>> shown = rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()));
        return shown.isEmpty() ? fail(ShopCalls.NO_DATA, "没有更多了") : ok(map("Other", other, "ShopList", new ArrayList<>(shown)));
    }
}
