/*
 * Holds the parsed application configuration as plain public fields, grouped into nested sections
 * for images, file storage, logging, modules and routing. ConfigParser fills a fresh instance from
 * JSON, and ConfigManager keeps it. The constructors create every section and collection up front,
 * so a new instance has no null section or map until outside code assigns one.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppConfig {
    public String code = "";
    public String version = "";
    /**
     * AppBootstrap.applyConfig sets this to null once the image loader is configured, so read it
     * only before that step.
     */
    public ImageConfig img;
    public FileConfig file;
    public LogConfig log;
    public ModuleConfig module;
    public RouterConfig router;
    
    public AppConfig(){
        img = new ImageConfig();
        file = new FileConfig();
        log = new LogConfig();
        module = new ModuleConfig();
        router = new RouterConfig();
    }

	public static class LogConfig {
        public boolean consoleAppender;
        public boolean fileAppender;
        public int developModel;
        public int fileCount;
        public int outLogFormat;
        public String outputDateFormat;
        
        public boolean showAllInfo;
    }
	
	public static class FileConfig {
        public String path;
    }
	
	public static class ImageConfig {
        public boolean useBackground;
        public boolean cacheInMemory;
        public boolean cacheOnDisc; 
        public int memoryCacheSize;
        public int discCacheSize;
        public int roundPixels;
        /**
         * The true default does not survive parsing: ConfigParser assigns
         * optBoolean("isEnabledRound"), which gives false when the key is absent.
         */
        public boolean roundEnabled = true;
        
        public int loadingResId;	//图片加载中显示在imageview中的资源
        public int failResId;	//uri出错时用的资源
        public int emptyUriResId;
    }
	
	public static class ModuleConfig{
        public boolean useCenterModule;
        /**
         * Keyed by ModuleInfo.id, so a later module with the same id replaces the earlier one.
         */
        public Map<Integer, ModuleInfo> moduleById;
        
        public static class ModuleInfo{
            public int id;
            public String name;
            public String className;
            public int icon;
            public boolean enabled;
            public boolean isDefault;
        }
        
        public ModuleConfig(){
        	moduleById = new HashMap<Integer, ModuleInfo>();
        }
    }
	
	public static class RouterConfig {
        /**
         * Maps each page string and each link string to its activity class; pageModuleId uses the
         * same keys and maps them to the owning module id.
         */
        public HashMap<String, String> pageActivity;
        public HashMap<String, Integer> pageModuleId;
        public List<RouterModule> modules;
        /**
         * Holds each colon-separated piece of every link; for example "a:b" adds both "a" and "b".
         */
        public Set<String> linkKeys;

        public static class RouterModule {
            public int moduleId;
            public List<RouterActivity> activities;

            public RouterModule() {
                // Stays -1 when the JSON entry has no moduleId.
                moduleId = -1;
                activities = new ArrayList<>();
            }
        }

        public static class RouterActivity {
            public String activityClass;
            public List<String> pages;
            public List<String> links;

            public RouterActivity() {
                activityClass = "";
                pages = new ArrayList<>();
                links = new ArrayList<>();
            }
        }

        public RouterConfig() {
            pageActivity = new HashMap<String, String>();
            pageModuleId = new HashMap<>();
            modules = new ArrayList<>();
            linkKeys = new HashSet<>();
        }
    }
}
