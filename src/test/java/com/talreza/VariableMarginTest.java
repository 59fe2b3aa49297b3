/*
 * Runs the VSETTINGS tile as user 100, the id the constructor passes to the base class, against
 * the stub's stock_variables data. One test adds a margin through the add popup. The others open
 * the slabs of "DMT Standard" through its row button and edit the charge field of a slab row found
 * by its text. They then count the variable_margins_update requests in stub.received and read the
 * stored slab map. The limits come from two places: the field refuses 2, an empty slab stops the
 * save with a toast, and the server refuses 0.0 with its own message.
 */
package com.talreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Tile VSETTINGS: variable margins (slab charges); add one, and set the charges of each slab. */
@RunWith(RobolectricTestRunner.class)
public class VariableMarginTest extends StandInTestBase {
    public VariableMarginTest() {
        // No test here calls signIn; the id given to the base class is the user the screens run
        // as.
        super("100");
    }

    @Test
    public void addAVariableMargin() {
        Activity screen = StockSession.tile("VSETTINGS");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("DMT Standard")));
        // The margin's row also shows "2/3" next to its name.
        assertTrue(AppDriver.screenText(screen).contains("2/3"));
        AppDriver.tap(screen, R.id.fab);
        StockSession.typeInPopup(R.id.marginnameadd, "DMT Premium");
        StockSession.typeInPopup(R.id.marginnnotesadd, "Lower charges");
        StockSession.tapInPopup(R.id.btn_confirm);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("Variable margin DMT Premium added")));
        // Besides the message, the new margin must appear among the recycler's rows.
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(screen.findViewById(R.id.recycleView)).contains("DMT Premium")));
    }

    /** The slabs of "DMT Standard", opened from its row once they are listed. */
    private static Activity dmtStandardSlabs() {
        Activity screen = StockSession.tile("VSETTINGS");
        AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("DMT Standard"));
        StockSession.tapInRow(screen.findViewById(R.id.recycleView), "DMT Standard", R.id.marginbutton);
        Activity slabs = AppDriver.next(screen);
        // The slabs count as loaded once a row with 5001 is listed, the lower bound of the
        // 5001-25000 slab edited below.
        assertTrue(AppDriver.waitFor(() -> StockSession.listText(slabs.findViewById(R.id.variableMarigns)).contains("5001")));
        return slabs;
    }

    @Test
    public void slabChargesAreSavedWithinTheirMaximum() {
        Activity slabs = dmtStandardSlabs();
        EditText top = StockSession.row(slabs.findViewById(R.id.variableMarigns), "5001").findViewById(R.id.chargesvalue);
        top.setText("2");
        // Setting 2 leaves the field empty, so the field refuses it. The save that follows sends
        // no update request.
        assertEquals("", top.getText().toString());
        AppDriver.tap(slabs, R.id.saveBtn);
        assertEquals(0, stub.received.stream().filter(r -> "variable_margins_update".equals(r.get("type"))).count());

        top.setText("1.1");
        AppDriver.tap(slabs, R.id.saveBtn);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(slabs).contains("Variable margin updated")));
        // Only the edited slab changes: 5001-25000 becomes 1.1 while 100-1000 keeps 8.
        Map<String, Object> saved = (Map<String, Object>) stub.find("stock_variables", "id", "1").get("slabs");
        assertEquals("1.1", saved.get("5001-25000"));
        assertEquals("8", saved.get("100-1000"));
    }

    @Test
    public void aClearedSlabIsNotSavedWithItsOldCharge() {
        Activity slabs = dmtStandardSlabs();
        EditText first = StockSession.row(slabs.findViewById(R.id.variableMarigns), "1000").findViewById(R.id.chargesvalue);
        assertEquals("8", first.getText().toString());
        // Clearing the 1000 slab blocks the whole save with a toast even though another slab holds
        // a valid 1.1. No update request is sent.
        first.setText("");
        StockSession.row(slabs.findViewById(R.id.variableMarigns), "5001").<EditText>findViewById(R.id.chargesvalue).setText("1.1");
        AppDriver.tap(slabs, R.id.saveBtn);
        assertEquals("Value Cannot Be Zero And Null", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.received.stream().filter(r -> "variable_margins_update".equals(r.get("type"))).count());
    }

    @Test
    public void aSlabTheServerRefusesShowsItsMessageOnASecondSave() {
        Activity slabs = dmtStandardSlabs();
        EditText top = StockSession.row(slabs.findViewById(R.id.variableMarigns), "5001").findViewById(R.id.chargesvalue);
        top.setText("1.1");
        AppDriver.tap(slabs, R.id.saveBtn);
        AppDriver.waitFor(() -> AppDriver.screenText(slabs).contains("Variable margin updated"));
        // The first success dialog is dismissed here, so the later count of showing dialogs sees
        // only the second save's answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // 0.0 gets past the field, so the server's refusal text must be shown.
        top.setText("0.0");
        AppDriver.tap(slabs, R.id.saveBtn);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(slabs).contains("Charges must be above 0 and at most 1.2")));
        // Only the refusal shows: no success dialog came before the answers.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }
}
