package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.utils.ScanCodeUtil;

import org.junit.Test;

import java.util.Collections;

import standin.BillCalls;
import standin.CustomerCalls;
import standin.OrderCalls;
import standin.ShopServer;

/**
 * Settling an unsettled order shows its amount and the payment QR code; the customer's
 * phone paying it settles the order, or the card pays all of it (checks: a wrong card password,
 * a deduction above the balance) and its balance drops.
 */
public class ReceptionAccountActivityTest extends MainScreenTest {

    @Test
    public void settlesWhenTheCustomerPaysTheQrCode() throws Exception {
        // Opens the settle screen of the unsettled order JS1007 from the pending list.
        ReceptionAccountActivity account = ReceptionPendingOrderActivityTest.fromPending("JS1007", R.id.btnAccount, ReceptionAccountActivity.class);
        assertTrue(waitFor(() -> textOf(account.getWindow().getDecorView()).contains("本次付款:￥138.00")));
        String code = account.getPresenter().getOrderPayInfo().mQRcode;
        ImageView qr = (ImageView) account.findViewById(R.id.ivScanCode);
        // The shown code must match, pixel for pixel, a 472×472 code made from the payment string.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().sameAs(ScanCodeUtil.generateSimpleBitmap(code, 472, 472)));

        // The customer's phone pays the code on the server side, and the payment must succeed.
        assertTrue(ShopServer.area(BillCalls.class).payQr(code));
        assertTrue(waitForToast("支付成功"));
        open(account, ReceptionAccountResultActivity.class);
        OrderCalls.Order order = ShopServer.area(OrderCalls.class).order("JS1007");
        assertEquals(OrderCalls.SETTLED, order.status);
        // The whole 138 is paid at once, under 支付宝.
        assertEquals(Collections.singletonMap("支付宝", 138.0), order.payments);
    }

    @Test
    public void theCardPaysItAll() throws Exception {
        ReceptionAccountActivity account = ReceptionPendingOrderActivityTest.fromPending("JS1007", R.id.btnAccount, ReceptionAccountActivity.class);
        assertTrue(waitFor(() -> textOf(account.getWindow().getDecorView()).contains("储值卡余额:850.00")));
        account.findViewById(R.id.tvEdit).performClick();
        ReceptionEditAmountActivity amount = open(account, ReceptionEditAmountActivity.class);
        EditText cardPay = (EditText) amount.findViewById(R.id.edtCardPay);
        // check: above the balance and the order's amount, the field takes no such deduction
        cardPay.setText("900");
        // 900 is above both the balance (850) and the amount (138), so the field is left empty.
        assertEquals("", cardPay.getText().toString());
        cardPay.setText("138");
        // check: a wrong password
        ((EditText) amount.findViewById(R.id.edtPassword)).setText("123456");
        amount.findViewById(R.id.btnSure).performClick();
        assertTrue(waitForToast("密码错误,请重新输入"));
        ((EditText) amount.findViewById(R.id.edtPassword)).setText("888888");
        amount.findViewById(R.id.btnSure).performClick();
        returnResult(account, amount);
        // The balance after the deduction is 850 - 138 = 712.
        assertTrue(waitFor(() -> textOf(account.getWindow().getDecorView()).contains("储值卡扣:138.00,余额:712.00")));
        account.findViewById(R.id.btnAccount).performClick();
        assertTrue(waitForToast("结算成功"));
        open(account, ReceptionAccountResultActivity.class);
        // the screen's polling sees the order settled too, and stops
        assertTrue(waitForToast("支付成功"));
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        // This is the customer's first card. The balance is a double, so it is compared within
        // 0.001.
        assertEquals(712, customers.balance(customers.cardsOf(3002).get(0)), 0.001);
    }
}
