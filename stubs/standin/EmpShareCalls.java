// Stand-in for the shop server: the employee share screens' own calls (no seed of their own): the gross profit the
// employee's sales brought in each of the last seven days, the employee's QR code for customers to bind, the
// customers the employee manages.
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A day's profit is the gross profit of the employee's sales settled that day (ReportCalls). The managed
 * customers are the shop's customers whose ManageID is the employee (CustomerCalls), with figures computed
 * from their orders; the QR code is drawn by the app's own encoder.
 */
public class EmpShareCalls extends Area {

    EmpShareCalls(ShopStore store) {
        super(store);
    }

    @Override
    void load() {
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/Employee/GetEmployeeAnalyze":
                return lastSevenDays(signedIn(r));
            case "/WebAPI/Employee/GetEmployeeQrcode": {
                ShopStore.Employee user = signedIn(r);
                String url = r.origin + "/wx/emp?shop=" + user.shopId + "&employeeId=" + user.id;
                return ok(r.origin + "/" + store.saveFile("emp-" + user.id + ".png", CustomerCalls.qrPng(url, 8)));
            }
            case "/WebAPI/Customer/GetCustomerListOfManager":
                return managedCustomers(signedIn(r), r);
            default:
                return null;
        }
    }

    /** The shop's customers the employee manages whose plate, name or mobile holds the keyword. */
    public List<CustomerCalls.Customer> managed(ShopStore.Employee employee, String keyword) {
        List<CustomerCalls.Customer> managed = ShopServer.area(CustomerCalls.class).findCustomers(employee.shopId, keyword);
        managed.removeIf(c -> !employee.id.equals(c.manageId));
        return managed;
    }

    /** The employee's gross profit of each of the last seven days, oldest first. */
    private Object lastSevenDays(ShopStore.Employee user) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (int ago = 6; ago >= 0; ago--) {
            LocalDate date = LocalDate.now().minusDays(ago);
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("Time", date.toString());
            day.put("MaoLi", ShopServer.area(ReportCalls.class).grossProfit(user, new ReportCalls.Period(date, date)));
            days.add(day);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("DayList", days);
        return ok(data);
    }

    /**
     * A page of the customers the employee manages whose plate, name or mobile holds the keyword:
     * all (QueryType 0), shareholders (1) or the others (2), sorted by total spent (SortType 0),
     * last visit (1), visits (2) or the average (3), ascending (SortOrder 0) or descending.
     */
    private Object managedCustomers(ShopStore.Employee user, Request r) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        int query = r.getInt("QueryType", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (CustomerCalls.Customer c : managed(user, r.get("KeyWord") == null ? "" : r.get("KeyWord"))) {
            if (query == 1 && c.shareholder != 1 || query == 2 && c.shareholder == 1) {
                continue;
            }
            List<OrderCalls.Order> orders = customers.ordersOf(c.id);
            double total = 0;
            for (OrderCalls.Order order : orders) {
                total += OrderCalls.amount(order);
            }
            List<CustomerCalls.Car> cars = customers.carsOf(c.id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", c.id);
            row.put("ManageID", Integer.parseInt(c.manageId));
            row.put("Name", c.name);
            row.put("Mobile", c.mobile);
            row.put("Sex", c.sex);
            row.put("CarCode", cars.isEmpty() ? "" : cars.get(0).plate());
            row.put("TotalCost", PotentialCalls.money(total));
            row.put("ComeStoreCount", String.valueOf(orders.size()));
            row.put("AvgCost", PotentialCalls.money(orders.isEmpty() ? 0 : total / orders.size()));
            row.put("LastComeDate", orders.isEmpty() ? "" : LocalDate.now().minusDays(orders.get(0).daysAgo)
                    .format(DateTimeFormatter.ofPattern("yyyy/MM/dd", Locale.ROOT)) + " 10:30:00");
            row.put("DayTnterval", orders.isEmpty() ? "" : String.valueOf(orders.get(0).daysAgo));
            row.put("days", orders.isEmpty() ? Integer.MAX_VALUE : orders.get(0).daysAgo);
            rows.add(row);
        }
        String key = new String[]{"TotalCost", "days", "ComeStoreCount", "AvgCost"}[Math.max(0, Math.min(3, r.getInt("SortType", 0)))];
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(row -> Double.parseDouble(String.valueOf(row.get(key))));
        // the last visit sorts by how long ago it was: ascending is the earliest visit first
        rows.sort(r.getInt("SortOrder", 1) == 0 == key.equals("days") ? by.reversed() : by);
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("IDRank", i + 1);
            rows.get(i).remove("days");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TotalCount", rows.size());
        data.put("DataList", PersonalCalls.slice(rows, r.getInt("PageSize", 10), r.getInt("PageIndex", 1)));
        return ok(data);
    }
}
