/*
 * Hooks the plugin into the Vault economy at enable time, then loads two YAML files, lang.yml and
 * config.yml, under plugins/EasyAdvert. Each loader follows one pattern: a missing file is created
 * and filled from the current Messages or Config values, while an existing file's values are read
 * into those enums and the file is saved back. The economy lookup runs first and disables the
 * plugin on failure, so the static econ used by PlayerListener is set whenever enabling finishes.
 * The folder check must come before both loaders because they create files inside that folder.
 */
package fr.quavetia.advert;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyAdvert extends JavaPlugin {
	
	private static YamlConfiguration langCfg = null;
	private static File langFile = null;
	
	private static YamlConfiguration pluginCfg = null;
	private static File cfgFile = null;
	
	/**
	 * Shared with PlayerListener, which charges advert costs through it.
	 */
	public static Economy econ = null;
	
	private final static Logger log = Logger.getLogger("Minecraft");
	private final PlayerListener playerListener = new PlayerListener(this);
	
	public void onEnable() {
        // Returning here skips file loading and listener registration, so a disabled plugin never
        // handles /advert.
        if (!setupEconomy()) {
            log.info(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        CheckFolder();
        LoadLangFile();
        LoadCfgFile();
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(this.playerListener, this);
        }
	
    public void onDisable() {
    	
    }
    
    /**
     * Succeeds only when the Vault plugin is present and some plugin has registered an Economy
     * provider with the services manager.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null)
            return false;
        RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> rsp = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (rsp == null)
            return false;
        econ = rsp.getProvider();
        return (econ != null);
    }
    
    public void CheckFolder() {
    	File folder = new File("plugins/EasyAdvert");
    	if (!folder.exists()) {
    		folder.mkdir();
    		log.info("EasyAdvert ran for the first time! Creating folder..");
    	}
    }
    
	/**
	 * Fills a freshly created lang file with the built-in texts; a save failure is ignored.
	 */
	public void CreateDefaultLang() {
		langCfg.set("error.money", Messages.MONEY.getMsg());
		langCfg.set("error.cooldown", Messages.COOLDOWN.getMsg());
		langCfg.set("error.permission", Messages.PERMISSION.getMsg());
		langCfg.set("error.spent", Messages.SPENT.getMsg());
		langCfg.set("error.message", Messages.MESSAGE.getMsg());
		try {
			langCfg.save(langFile);
		}
		catch (IOException e)
		{
		}
	}
	
	public void LoadDefaultLang() {
		// Each key falls back to the message's current text, so a missing key keeps the built-in
		// wording and the save below writes it into the file.
		Messages.MONEY.setMsg(langCfg.getString("error.money", Messages.MONEY.getMsg()));
		Messages.COOLDOWN.setMsg(langCfg.getString("error.cooldown", Messages.COOLDOWN.getMsg()));
		Messages.PERMISSION.setMsg(langCfg.getString("error.permission", Messages.PERMISSION.getMsg()));
		Messages.SPENT.setMsg(langCfg.getString("error.spent", Messages.SPENT.getMsg()));
		Messages.MESSAGE.setMsg(langCfg.getString("error.message", Messages.MESSAGE.getMsg()));
		try {
			langCfg.save(langFile);
		} catch (IOException e) {
			log.info("[EasyAdvert] Error loading the lang file! " + e.getMessage());
		}
	}

	public void LoadLangFile() {
		File f = new File("plugins/EasyAdvert/lang.yml");
		boolean created = false;
		// If creation fails, created stays false and the missing file loads as an empty
		// configuration, so every message keeps its default.
		if (!f.exists()) {
			try {
				f.createNewFile();
				created = true;
			} catch (IOException e) {
				log.info("[EasyAdvert] Error creating the lang file! " + e.getMessage());
			}
		}
		langFile = f;
		langCfg = YamlConfiguration.loadConfiguration(f);
		if (created) {
			CreateDefaultLang();
		} else {
			LoadDefaultLang();
		}
	}
	
	public void CreateDefaultCfg() {
		pluginCfg.set("config.cost", Config.COST.getValue());
		pluginCfg.set("config.cooldown", Config.COOLDOWN.getValue());
		try {
			pluginCfg.save(cfgFile);
		} catch (IOException e) {
			log.info("[EasyAdvert] Error creating the cfg file! " + e.getMessage());
		}
	}
	
	public void LoadDefaultCfg() {
		// getInt returns 0 for an absent key, so a file without config.cost makes adverts free and
		// one without config.cooldown removes the wait.
		Config.COST.setValue(pluginCfg.getInt("config.cost"));
		Config.COOLDOWN.setValue(pluginCfg.getInt("config.cooldown"));
		try {
			pluginCfg.save(cfgFile);
		} catch (IOException e) {
			log.info("[EasyAdvert] Error loading the cfg file! " + e.getMessage());
		}
	}
	
	public void LoadCfgFile() {
		File f = new File("plugins/EasyAdvert/config.yml");
		boolean created = false;
		// A creation failure is silent and leads to LoadDefaultCfg on an empty configuration,
		// which sets both values to 0.
		if (!f.exists()) {
			try {
				f.createNewFile();
				created = true;
			} catch (IOException e) {
			}
		}
		cfgFile = f;
		pluginCfg = YamlConfiguration.loadConfiguration(f);
		if (created) {
			CreateDefaultCfg();
		} else {
			LoadDefaultCfg();
		}
	}

}
