/*
 * Keeps one process-wide AppConfig and loads it from JSON text, preferring a private config file
 * and falling back to the bundled asset. Each parse builds a new AppConfig and replaces the
 * current one only on success. A failed parse therefore leaves the previous config in place, which
 * at first is the default-constructed one.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.io.TextFiles;
import app.log.LogRegistry;

public class ConfigManager {
	public static final String CONFIG_DIR = "config";
    public static final String APP_CONFIG_FILE = "app_config.json";
    private AppConfig config = new AppConfig();

    private static ConfigManager instance;

    /**
     * Created lazily on the first call.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }
    
    private ConfigManager(){}

	private static final String TAG = "ConfigManager";
	private String configPath = "";
	private Context context;
	public void load(Context context) {
		LogRegistry.getLogger().log(TAG, "load config file begin");
		this.context = context;
		// Despite the variable name, this holds the file's text rather than a path; an empty
		// result triggers the asset fallback below.
		configPath = TextFiles.readPrivateFile(context,
                CONFIG_DIR,APP_CONFIG_FILE);
		boolean useAsset = false;
		if (TextUtils.isEmpty(configPath)) {
			configPath = TextFiles.readAssetText(context,APP_CONFIG_FILE);
			useAsset = true;
		}
		boolean parseOk = parseConfig(configPath);
		// The asset is re-read only when the private file was used and failed to parse; a failed
		// asset parse is not retried.
		if(!useAsset && !parseOk){
			//若下载文件不正确，则使用内置配置文件
			LogRegistry.getLogger().log(TAG, "the download "+APP_CONFIG_FILE+" file's content is not correct");
			configPath = TextFiles.readAssetText(context,APP_CONFIG_FILE);
			parseConfig(configPath);
		}
		LogRegistry.getLogger().log(TAG, "load config file end");
	}
	public Context getContext(){
		return context;
	}
	public void setContextAndParse(Context context,String config){
		this.context = context;
		parseConfig(config);
	}
	public void setConfig(Context context,AppConfig cfg) {
		// Only the first context is kept; later calls leave it unchanged.
		if (this.context == null) {
			this.context = context;
		}
		this.config = cfg;
	}
	
	private boolean parseConfig(String cfgFileContent){
		AppConfig cfg = new AppConfig(); 
		boolean ret = ConfigParser.parse(cfg, cfgFileContent);
		if (ret) {
			setConfig(context,cfg);
		}
		return ret;
	}

    public AppConfig getConfig() {
    	return config;
    }
}
