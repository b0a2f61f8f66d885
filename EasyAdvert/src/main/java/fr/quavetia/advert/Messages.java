/*
 * Mutable player-facing texts; on enable, three are overwritten from lang.yml. PlayerListener
 * fills their %i, %s and %l placeholders with amounts, the currency name and seconds left.
 */
package fr.quavetia.advert;

public enum Messages {

	MONEY("§cYou don't have enough money to advertise. You need &f%i &cmore §e%s."),
	COOLDOWN("§cYou must wait §f%l §cmore seconds before advertising again."),
	PERMISSION("§cYou do not have permission to advertise."),
	MESSAGE("§cPlease specify a message."),
	SPENT("§eYou have spent §a%i %s§e to advertise.");
	
	private String ms;
	
	Messages(String msg)
	{
		ms = msg;
	}
	
	public String getMsg()
	{
		return ms;
	}
	
	public void setMsg(String msg)
	{
		ms = msg;
	}
	
}
