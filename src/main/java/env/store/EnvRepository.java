/*
 * Holds the fixed list of environment choices shown to the user and tracks which one is selected.
 * The constructor builds nine items: seven test environments, then online, then a custom entry
 * last. It also builds a list of eight values whose positions match the first eight items, and
 * selectEnv maps a value to its item through that shared order.
 */
package env.store;

import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

import env.config.EnvNames;

import java.util.ArrayList;
import java.util.List;

public class EnvRepository {
    public final List<DTOEnvItem> envItems;
    public final List<String> envValues;
    public String selectedEnv;
    public static volatile EnvRepository INSTANCE;

    public EnvRepository() {
        envItems = new ArrayList<>();
        envItems.add(new DTOEnvItem().setEnvName("st1").setEnv("st1").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("st2").setEnv("st2").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("st3").setEnv("st3").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("st4").setEnv("st4").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("st5").setEnv("st5").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("st6").setEnv("st6").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("st7").setEnv("st7").setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("线上").setEnv(EnvNames.ENV_ONLINE).setViewType(0));
        envItems.add(new DTOEnvItem().setEnvName("自定义:").setEnv(EnvNames.CUSTOM_ENV).setViewType(1));
        
        envValues = new ArrayList<>();
        envValues.add(EnvNames.ENV_ST1);
        envValues.add(EnvNames.ENV_ST2);
        envValues.add(EnvNames.ENV_ST3);
        envValues.add(EnvNames.ENV_ST4);
        envValues.add(EnvNames.ENV_ST5);
        envValues.add(EnvNames.ENV_ST6);
        envValues.add(EnvNames.ENV_ST7);
        envValues.add(EnvNames.ENV_ONLINE);
        
        this.filteredItems = new ArrayList<>();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check stops two threads that both saw null from each building
     * one.
     */
    public static EnvRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (EnvRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EnvRepository();
                }
            }
        }
        return INSTANCE;
    }


    public final List<DTOEnvItem> filteredItems;

    public List<DTOEnvItem> selectEnv(String env) {
        // A value absent from envValues, including null or any free-form string, gets index -1 and
        // falls to the custom item. For example, selectEnv("st3") marks item 2, while
        // selectEnv("dev") marks item 8 and writes "dev" into its env, replacing the custom
        // marker.
        int index = envValues.indexOf(env);
        if (index < 0 || index >= envItems.size()) {
            // 默认选中最后一项（#custom#）
            index = envItems.size() - 1;
        }
        for (DTOEnvItem item : envItems) {
            if(DTOBaseModel.isValidate(item)){
                item.setSelected(false);
            }
        }
        // filteredItems is the same list on every call and holds the same item objects as
        // envItems, so a list returned earlier changes with the next call.
        filteredItems.clear();
        filteredItems.addAll(envItems);
        filteredItems.get(index).setSelected(true).setEnv(env);
        setSelectedEnv(env);
        return filteredItems;
    }

    public String getSelectedEnv() {
        return selectedEnv;
    }

    public void setSelectedEnv(String selectedEnv) {
        this.selectedEnv = selectedEnv;
    }
}
