package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.menu.SeriesBag;
import app.menu.ServiceMenuAdapter;

/** The chit transaction report (3.13), opened by the dashboard tile titled "Savings Scheme Report". */
@RunWith(RobolectricTestRunner.class)
public class ChitTransactionReportTest extends StandInTestBase {
    public ChitTransactionReportTest() {
        super("101");
    }

    private Activity openReport() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ServiceMenuAdapter menu = new ServiceMenuAdapter(host, new ArrayList<>(List.of(new SeriesBag("Savings Scheme Report", "", "", "", "CHITREPORT", "", "96"))), null);
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new LinearLayoutManager(host));
        ServiceMenuAdapter.ServiceViewHolder tile = menu.onCreateViewHolder(parent, 0);
        menu.onBindViewHolder(tile, 0);
        tile.itemView.performClick();
        return AppDriver.next(host);
    }

    @Test
    public void reportListsSavingsDebitsWithTotals() {
        Map<String, Object> member = stub.find("members", "userid", "101");
        stub.record(member, "Savings Scheme", "Gold Savers", "701", 750, "DR", "SUCCESS", "Payment to savings group Gold Savers");
        stub.record(member, "Mobile Recharge", "Airtel", "9876543210", 99, "DR", "SUCCESS", "Recharge");
        Activity report = openReport();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(report).contains("\u20B9750.00")));
        assertTrue(AppDriver.screenText(report).contains("\u20B9-750.00"));
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.creditlimitview)).getAdapter().getItemCount());
    }

    @Test
    public void reportWithoutPaymentsShowsNoData() {
        Activity report = openReport();
        assertTrue(AppDriver.waitFor(() -> "ChitTransaction".equals(stub.received.get(stub.received.size() - 1).get("type"))));
        assertTrue(AppDriver.waitFor(() -> report.findViewById(R.id.txt_no_data).getVisibility() == View.VISIBLE));
    }
}
