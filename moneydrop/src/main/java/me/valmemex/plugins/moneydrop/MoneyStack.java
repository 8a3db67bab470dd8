/*
 * Pairs a template item with a money value that is kept cut down to three decimals. createMoney
 * builds the item that actually drops, and EventListener.itemToCash later reads the value back
 * from its lore.
 */
package me.valmemex.plugins.moneydrop;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;
import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MoneyStack {

	protected ItemStack item;
	protected double value;
	
	public MoneyStack(ItemStack item, double value) {
		this.item = item;
		// For example, 2.9999 becomes 2999 thousandths, which is 2.999.
		this.value = ((int)(value*1000)) / (double)1000; // Truncate to three decimals
	}
	
	@SuppressWarnings("deprecation")
	public ItemStack createMoney() {
		if (item!=null && value!=0) {
			ItemMeta meta;
			if (item.hasItemMeta())
				meta = item.getItemMeta();
			else
				meta = Bukkit.getServer().getItemFactory().getItemMeta(item.getType());
			if (meta.hasLore()) {
				// getLore() returns a copy, so the edited list must be set back
				List<String> lore = meta.getLore();
				// Any existing lore lines stay ahead of the money line. itemToCash uses the first
				// line that ends with this suffix.
				lore.add(value+" MoneyDropMoney");
				// The random line gives each money item lore that differs from every other, so
				// equal-valued drops are not treated as the same item.
				lore.add(RandomStringUtils.random(10));
				meta.setLore(lore);
			} else {
				ArrayList<String> lore = new ArrayList<String>();
				lore.add(value+" MoneyDropMoney");
				lore.add(RandomStringUtils.random(10));
				meta.setLore(lore);
			}
			ItemStack money = item.clone();
			money.setItemMeta(meta);
			return money;
		} else {
			return null;
		}
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack item) {
		this.item = item;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = ((int)(value*1000)) / (double)1000; // Truncate to three decimals
	}
}
