/*
 * Keeps a process-wide map from project name to DTOEnv, mirrored as JSON in CacheManager under
 * ENV_DATA_KEY. The constructor reads the "all" tag and loads the cached map, so cached entries
 * win over later register calls, which only add projects that are not yet present. For a new
 * project, resolveEnv tries the project's own tag, then the "all" tag, then the host default, then
 * "online". Updates change entries in place and rewrite the whole map to the cache.
 */
package com.galdetix.env;

import app.cache.CacheManager;

import env.log.LogTag;

import env.util.JsonUtils;
import env.util.EnvLog;

import android.text.TextUtils;

import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnv;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.reflect.TypeToken;

public class CoreDataStore {

    public interface Callback {
        void dataChange(String projectName, String newEnv);
    }

    public static final String ENV_DATA_KEY = "key_env_data";

    /**
     * Keyed by project name. Being concurrent lets getAllEnvs and updateAllEnvs iterate while
     * register adds entries.
     */
    public Map<String, DTOEnv> envMap = new ConcurrentHashMap<>();
    public String envName;
    public String allDefaultTag;
    public String defaultEnv;

    public static Callback getCallback() {
        return callback;
    }

    public static void setCallback(Callback callback) {
        CoreDataStore.callback = callback;
    }

    public static Callback callback;

    /**
     * Double-checked locking relies on volatile so another thread never sees a partly built
     * instance.
     */
    public static volatile CoreDataStore instance;

    public static CoreDataStore getInstance() {
        if (instance == null) {
            synchronized (CoreDataStore.class) {
                if (instance == null) {
                    instance = new CoreDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: allDefaultTag must be set before resolveEnv reads it, and envMap is filled
     * from the cache before any register call checks it.
     */
    public CoreDataStore() {
        initAllDefaultTag();
        loadCache();
    }

    /**
     * Only affects projects registered after this call; projects already in the map, including
     * cached ones, keep their env.
     */
    public void setDefaultEnv(String env) {
        EnvLog.logDebug("projectName: setDefaultEnv:" + env);
        this.defaultEnv = env;
    }


    /**
     * Example: with no project tag, no "all" tag and defaultEnv "test", this returns "test"; with
     * all three empty it returns "online".
     */
    public String resolveEnv(String projectName) {
        String env = LogTag.formatTag(projectName);
        if (TextUtils.isEmpty(env)) {
            //优先取通用标记的
            env = allDefaultTag;
        }

        if (TextUtils.isEmpty(env) && !TextUtils.isEmpty(defaultEnv)) {
            EnvLog.logDebug("projectName:" + projectName + "宿主默认环境设置生效:" + env);
            env = defaultEnv;
        }
        EnvLog.logDebug("projectName:" + projectName + " getDefaultEnv:" + env);

        return TextUtils.isEmpty(env) ? "online" : env;
    }

    //项目集成存储
    public void register(String pageName,String projectName) {
        EnvLog.logDebug("projectName:" + projectName + " setEnv");
        if (TextUtils.isEmpty(projectName)) {
            return;
        }
        // An entry already present, even one from the cache, is never overwritten here; only
        // updateEnv or updateAllEnvs changes it.
        if (envMap.containsKey(projectName)) {
            EnvLog.logDebug("projectName:" + projectName + " Env has Cache");
            return;
        }

        DTOEnv dtoEnv = new DTOEnv();
        dtoEnv.name = pageName;
        dtoEnv.projectName = projectName;
        dtoEnv.env = resolveEnv(projectName);

        EnvLog.logDebug("projectName:" + projectName + " setEnv To:" + dtoEnv.env);

        envMap.put(projectName, dtoEnv);
        // The whole map is serialized on each change so the cache always mirrors memory.
        CacheManager.getInstance().putString(ENV_DATA_KEY, JsonUtils.toJsonObject(envMap));
    }

    //获取项目的存储
    public String getEnv(String projectName) {
        DTOEnv data = envMap.get(projectName);
        // A missing or invalid entry, or an empty env, reads as "online".
        if (DTOBaseModel.isValidate(data)) {
            return TextUtils.isEmpty(data.env) ? "online" : data.env;
        }
        return "online";
    }

    //更新项目的环境
    public void updateEnv(String projectName, String newEnv) {
        EnvLog.logDebug("projectName:" + projectName + " updateEnv To:" + newEnv);
        // For an unknown project nothing in memory changes, but the map is still written back to
        // the cache.
        DTOEnv data = envMap.get(projectName);
        if (DTOBaseModel.isValidate(data)) {
            data.env = newEnv;
        }
        CacheManager.getInstance().putString(ENV_DATA_KEY, JsonUtils.toJsonObject(envMap));
    }

    public final void initAllDefaultTag() {
        allDefaultTag = LogTag.formatTag("all");
        EnvLog.logDebug("mAllDefaultTag:" + allDefaultTag);
    }

    public List<DTOEnv> getAllEnvs() {
        return new ArrayList<>(envMap.values());
    }

    //更新所有项目的环境
    public void updateAllEnvs(String newEnv) {
        EnvLog.logDebug("updateAllEnv To:" + newEnv);
        // Entries are changed in place, so lists already returned by getAllEnvs also see the new
        // env, since they copy only references.
        Set<Map.Entry<String, DTOEnv>> entrySet = envMap.entrySet();
        for (Map.Entry<String, DTOEnv> entry : entrySet) {
            if (entry == null) {
                continue;
            }
            DTOEnv data = entry.getValue();

            if (DTOBaseModel.isValidate(data)) {
                data.env = newEnv;
            }
        }
        CacheManager.getInstance().putString(ENV_DATA_KEY, JsonUtils.toJsonObject(envMap));
    }

    //加载缓存
    public final void loadCache() {
        //如果缓存不为空，push数据到mem
        Type type = new TypeToken<ConcurrentHashMap<String, DTOEnv>>() {
        }.getType();
        // The "{}" default makes an empty cache parse to an empty map. A null parse result leaves
        // envMap untouched.
        Map<String, DTOEnv> tmp =
                JsonUtils.fromJsonType(CacheManager.getInstance().getString(ENV_DATA_KEY, "{}"), type);
        if (tmp != null) {
            EnvLog.logDebug(" Env has Cache:" + tmp.toString());

            // Clear-then-putAll replaces the in-memory contents while keeping the same map object.
            envMap.clear();
            envMap.putAll(tmp);

            tmp.clear();
        }
    }

}
