/*
 * Decides whether a MoneyDrop event may proceed by picking the smallest WorldGuard region at the
 * entity's location and asking that world's settings, with players and other entities checked
 * against separate lists.
 */
package me.valmemex.plugins.dropguard;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;

import me.valmemex.plugins.moneydrop.events.MoneyDropEvent;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class EventListener implements Listener {

	private DropGuard dropGuard;

	public EventListener(DropGuard dropGuard){
		this.dropGuard = dropGuard;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onDrop(MoneyDropEvent event){
		// Cancels exactly when the check returns false; already-cancelled events and events
		// without an entity are left alone.
		if(!event.isCancelled() && event.getEntity() != null)
			event.setCancelled(!checkWorldGuard(dropGuard.getGuardSettings(event.getEntity().getWorld().getName()), event.getEntity()));
	}

	public boolean checkWorldGuard(WorldGuardSettings settings, LivingEntity entity){
		// Any missing piece, including the region manager, falls through to true, allowing the
		// drop.
		if(dropGuard.getWorldGuard() != null && settings != null && entity != null){
			RegionManager rm = dropGuard.getWorldGuard().getRegionManager(entity.getWorld());
			if(rm != null){
				Iterator<ProtectedRegion> regionlist = rm.getApplicableRegions(entity.getLocation()).iterator();
				int volume = Integer.MAX_VALUE;
				String regionname = null;
				while(regionlist.hasNext()){
					ProtectedRegion region = regionlist.next();
					// With <=, a later region of equal volume wins; for volumes 500 and 200 the
					// 200 region is chosen, and with no regions the name stays null, selecting the
					// global setting.
					if(region.volume() <= volume){
						volume = region.volume();
						regionname = region.getId();
					}
				}
				if(entity.getType() == EntityType.PLAYER){
					return settings.willPlayerDrop(regionname);
				}else{
					return settings.willMobDrop(regionname);
				}
			}
		}
		return true;
	}
}
