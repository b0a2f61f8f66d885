/*
 * Mutable integer settings, advert cost and cooldown seconds, overwritten from config.yml on
 * enable.
 */
package fr.quavetia.advert;

public enum Config {

	COST(50), 
	COOLDOWN(10);
	
	private int val;
	
	private Config(int value)
	{
		val = value;
	}
	
	public int getValue()
	{
		return val;
	}
	
	public void setValue(int value)
	{
		val = value;
	}
	
}
