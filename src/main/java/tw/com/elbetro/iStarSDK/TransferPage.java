/*
 * Builds the relative transfer page for a payment channel: "4" and "2" take amounts from Storage
 * into their own pages, and any other value falls through to the MOL page.
 */
package tw.com.elbetro.iStarSDK;

/**
 * 轉點儲值: MyCard 會員轉點 (Storage.transfer_money), Gash 會員轉點 (Storage.wallet), MOL 錢包
 * (Storage.Currency/Amount)。
 */
public class TransferPage extends PayWebPage {
	@Override
	String page(String channel) {
		// channel must not be null, because equals is called on it.
		if (channel.equals("4")) {
			return "mycard/goto_transfer.php?money=" + Storage.transfer_money;
		} else if (channel.equals("2")) {
			return "gash/Transaction.php?paid=COPGAM02&area=TWD&amount=" + Storage.wallet;
		}
		return "mol/goto_transfer.php?currency=" + Storage.Currency + "&amount=" + Storage.Amount;
	}
}
