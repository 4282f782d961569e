/*
 * Holds the order a game hands to pay: its own order id, the coin name, the amount, the coins per
 * unit, whether the player may change the amount, and the server id. These are plain get/set pairs
 * with no checks.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏发起支付的订单信息。
 */
public class PayInfo {

	/** 游戏订单号 */
	private String cpOrderId;
	/** 游戏币名称 */
	private String coinName;
	/** 金额（元） */
	private int totalFee;
	/** 1 元兑换的游戏币数 */
	private int ratio;
	/** 玩家是否可以修改金额 */
	private boolean change;
	/** 游戏服务器 id */
	private int gameServerId;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	/**
	 * Whole yuan as an int, so no fractions. Going by the field comments, totalFee 6 with ratio 10
	 * means 60 coins.
	 */
	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}
}
