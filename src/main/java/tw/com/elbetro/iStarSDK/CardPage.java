/*
 * Chooses the card top-up page path for Storage.channel; PayWebPage adds the host and the shared
 * query.
 */
package tw.com.elbetro.iStarSDK;

/**
 * 點數卡儲值: MyCard 卡號密碼 (Storage.CardNumber/CardPwd), Gash 點數卡 (Storage.area), MOL 點數卡。
 */
public class CardPage extends PayWebPage {
	@Override
	String page(String channel) {
		// Any channel other than "4" or "2", such as "6", gets the last path.
		if (channel.equals("4")) {
			return "mycard/goto_ingame.php?card_id=" + OnlinePage.encodeParam(Storage.CardNumber) + "&card_pwd=" + OnlinePage.encodeParam(Storage.CardPwd);
		} else if (channel.equals("2")) {
			return "gash/Transaction.php?paid=COPGAM05&area=" + OnlinePage.encodeParam(Storage.area);
		}
		return "mol/goto_card.php";
	}
}
