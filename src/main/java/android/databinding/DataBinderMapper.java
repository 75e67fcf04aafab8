/*
 * Maps layout ids and layout tags to the generated binding classes, and binding-variable ids to
 * their names. getLayoutId turns a root view's tag string into a layout id, or 0 if it knows none.
 * getDataBinder turns a layout id into a binding by calling that layout's static bind.
 * convertBrIdToString reads a name table whose positions must match the ids declared in BR.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * Each case hands the view to the matching binding's bind, which throws if the view's tag is not
   * that layout's tag, so the id and the view must come from the same layout.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case com.gardalia.thermomeater.R.layout.activity_help: {
        return com.gardalia.thermomeater.databinding.ActivityHelpBinding.bind(view, bindingComponent);
      }
      case com.gardalia.thermomeater.R.layout.activity_main: {
        return com.gardalia.thermomeater.databinding.ActivityMainBinding.bind(view, bindingComponent);
      }
      case com.gardalia.thermomeater.R.layout.activity_settings: {
        return com.gardalia.thermomeater.databinding.ActivitySettingsBinding.bind(view, bindingComponent);
      }
      case com.gardalia.thermomeater.R.layout.activity_sous_chef: {
        return com.gardalia.thermomeater.databinding.ActivitySousChefBinding.bind(view, bindingComponent);
      }
      case com.gardalia.thermomeater.R.layout.activity_temperature_alarm: {
        return com.gardalia.thermomeater.databinding.ActivityTemperatureAlarmBinding.bind(view, bindingComponent);
      }
      case com.gardalia.thermomeater.R.layout.sous_chef_activity: {
        return com.gardalia.thermomeater.databinding.SousChefActivityBinding.bind(view, bindingComponent);
      }
    }
    // A layout id with no generated binding falls through to null instead of an exception.
    return null;
  }
  /**
   * Returns null for every input, so only the single-view overload above can produce a binding.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * The inverse of the tags checked in each bind method. For example, "layout/activity_main_0"
   * gives R.layout.activity_main, while a null or unknown tag gives 0.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the hash picks at most one candidate cheaply. The equals check in each case
    // still matters, because different strings can share a hash, and a collision breaks out to
    // return 0.
    final int code = tag.hashCode();
    switch(code) {
      case -415786017: {
        if(tag.equals("layout/activity_settings_0")) {
          return com.gardalia.thermomeater.R.layout.activity_settings;
        }
        break;
      }
      case -926854772: {
        if(tag.equals("layout/activity_temperature_alarm_0")) {
          return com.gardalia.thermomeater.R.layout.activity_temperature_alarm;
        }
        break;
      }
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
          return com.gardalia.thermomeater.R.layout.activity_main;
        }
        break;
      }
      case 284392701: {
        if(tag.equals("layout/activity_help_0")) {
          return com.gardalia.thermomeater.R.layout.activity_help;
        }
        break;
      }
      case 947711641: {
        if(tag.equals("layout/sous_chef_activity_0")) {
          return com.gardalia.thermomeater.R.layout.sous_chef_activity;
        }
        break;
      }
      case -1824405391: {
        if(tag.equals("layout/activity_sous_chef_0")) {
          return com.gardalia.thermomeater.R.layout.activity_sous_chef;
        }
        break;
      }
    }
    return 0;
  }
  /**
   * The id is used directly as an index, so 0 gives "_all". A negative id, or one past the end (1
   * or more with the single entry), returns null instead of throwing.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Entry i must hold the name of the BR constant whose value is i. Adding a variable to BR
   * without adding its name here makes convertBrIdToString return null for it.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
        "_all"};
  }
}
