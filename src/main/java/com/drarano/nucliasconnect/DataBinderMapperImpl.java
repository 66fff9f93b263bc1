/*
 * Maps data-binding layout ids and root view tags to generated binding classes for twenty layouts.
 * getDataBinder first translates an R.layout id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag to choose the class. getLayoutId runs
 * the reverse lookup, from a tag string to an R.layout id, through InnerLayoutIdLookup.
 * convertBrIdToString resolves BR ids to names through InnerBrLookup, and collectDependencies adds
 * the base adapters mapper alongside this one.
 */
package com.drarano.nucliasconnect;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drarano.nucliasconnect.binding.CwmLoginBinding;
import com.drarano.nucliasconnect.binding.CwmLoginFormBinding;
import com.drarano.nucliasconnect.binding.ConnectionInfoBinding;
import com.drarano.nucliasconnect.binding.ConnectionStatusBinding;
import com.drarano.nucliasconnect.binding.ConnectionSummaryBinding;
import com.drarano.nucliasconnect.binding.DapDialogBinding;
import com.drarano.nucliasconnect.binding.FormBinding;
import com.drarano.nucliasconnect.binding.DapInfoBinding;
import com.drarano.nucliasconnect.binding.DeviceItemBinding;
import com.drarano.nucliasconnect.binding.DividerDoubleEditBindingImpl;
import com.drarano.nucliasconnect.binding.DividerEditFrameBindingImpl;
import com.drarano.nucliasconnect.binding.InfoEditNameBinding;
import com.drarano.nucliasconnect.binding.ItemSelectBinding;
import com.drarano.nucliasconnect.binding.MainBindingSw600dpImpl;
import com.drarano.nucliasconnect.binding.MainBindingImpl;
import com.drarano.nucliasconnect.binding.NameEditBindingImpl;
import com.drarano.nucliasconnect.binding.PushItemBinding;
import com.drarano.nucliasconnect.binding.PushItemDetailBinding;
import com.drarano.nucliasconnect.binding.SelectItemBinding;
import com.drarano.nucliasconnect.binding.SiteNetworkBinding;
import com.drarano.nucliasconnect.binding.WebProgressBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, and getDataBinder
   * treats 0 as not handled here. Each value must match a case in the switch below.
   */
  private static final int LAYOUT_ACTIVITYCWM = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_DIALOGAPARRAYAUTH = 3;

  private static final int LAYOUT_DIALOGINFOAUTH = 4;

  private static final int LAYOUT_DIALOGJOINMESSAGE = 5;

  private static final int LAYOUT_DIALOGMESSAGEHORIZONTAL = 6;

  private static final int LAYOUT_DIALOGMESSAGEVERTICAL = 7;

  private static final int LAYOUT_DIALOGPUSHAUTH = 8;

  private static final int LAYOUT_FRAGMENTCWMLOGIN = 9;

  private static final int LAYOUT_FRAGMENTCWMREGISTER = 10;

  private static final int LAYOUT_FRAGMENTCWMSITE = 11;

  private static final int LAYOUT_FRAGMENTINFOEDIT = 12;

  private static final int LAYOUT_FRAGMENTIPEDIT = 13;

  private static final int LAYOUT_FRAGMENTSAVEEDIT = 14;

  private static final int LAYOUT_FRAGMENTVLANEDIT = 15;

  private static final int LAYOUT_ITEMAPARRAYGROUP = 16;

  private static final int LAYOUT_ITEMARRAYLIST = 17;

  private static final int LAYOUT_ITEMDAPPUSH = 18;

  private static final int LAYOUT_ITEMDAPPUSHFINISH = 19;

  private static final int LAYOUT_ITEMPUSH = 20;

  /**
   * Filled once in the static block. A layout added here also needs a case in getDataBinder, or
   * getDataBinder returns null for it even though it is registered.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Keys are the app's R.layout ids and values are the local constants above. One entry per
    // layout covers activity_main even though it has two tag variants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cwm, LAYOUT_ACTIVITYCWM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ap_array_auth, LAYOUT_DIALOGAPARRAYAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_info_auth, LAYOUT_DIALOGINFOAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_join_message, LAYOUT_DIALOGJOINMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_message_horizontal, LAYOUT_DIALOGMESSAGEHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_message_vertical, LAYOUT_DIALOGMESSAGEVERTICAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_push_auth, LAYOUT_DIALOGPUSHAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cwm_login, LAYOUT_FRAGMENTCWMLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cwm_register, LAYOUT_FRAGMENTCWMREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cwm_site, LAYOUT_FRAGMENTCWMSITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info_edit, LAYOUT_FRAGMENTINFOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ip_edit, LAYOUT_FRAGMENTIPEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_save_edit, LAYOUT_FRAGMENTSAVEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vlan_edit, LAYOUT_FRAGMENTVLANEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ap_array_group, LAYOUT_ITEMAPARRAYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_array_list, LAYOUT_ITEMARRAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dap_push, LAYOUT_ITEMDAPPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dap_push_finish, LAYOUT_ITEMDAPPUSHFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push, LAYOUT_ITEMPUSH);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag resolves to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Returns the R.layout id for an exact tag string. For example
    // "layout-sw600dp/activity_main_0" gives R.layout.activity_main, the same id as the plain
    // variant.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0–7 give null rather than throwing. For example id 3 gives "item" and id 8 gives
    // null.
    return localId >= 0 && localId < InnerBrLookup.sKeys.length ? InnerBrLookup.sKeys[localId] : null;
  }

  /**
   * BR names by id.
   */
  private static class InnerBrLookup {
    /**
     * Index is the BR id, so the order must match the BR constants; index 0 is "_all".
     */
    static final String[] sKeys = {"_all", "fragment", "info", "item", "listener", "model", "pushItem", "viewModel"};
  }

  /**
   * Layout ids by the root tags that getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Twenty-one keys for twenty layouts, because activity_main has both a default and an sw600dp
     * tag that map to one id.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(21);

    static {
      sKeys.put("layout/activity_cwm_0", R.layout.activity_cwm);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      // The sw600dp tag maps to the same layout id; getDataBinder uses the tag, not this id, to
      // pick the tablet binding class.
      sKeys.put("layout-sw600dp/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/dialog_ap_array_auth_0", R.layout.dialog_ap_array_auth);
      sKeys.put("layout/dialog_info_auth_0", R.layout.dialog_info_auth);
      sKeys.put("layout/dialog_join_message_0", R.layout.dialog_join_message);
      sKeys.put("layout/dialog_message_horizontal_0", R.layout.dialog_message_horizontal);
      sKeys.put("layout/dialog_message_vertical_0", R.layout.dialog_message_vertical);
      sKeys.put("layout/dialog_push_auth_0", R.layout.dialog_push_auth);
      sKeys.put("layout/fragment_cwm_login_0", R.layout.fragment_cwm_login);
      sKeys.put("layout/fragment_cwm_register_0", R.layout.fragment_cwm_register);
      sKeys.put("layout/fragment_cwm_site_0", R.layout.fragment_cwm_site);
      sKeys.put("layout/fragment_info_edit_0", R.layout.fragment_info_edit);
      sKeys.put("layout/fragment_ip_edit_0", R.layout.fragment_ip_edit);
      sKeys.put("layout/fragment_save_edit_0", R.layout.fragment_save_edit);
      sKeys.put("layout/fragment_vlan_edit_0", R.layout.fragment_vlan_edit);
      sKeys.put("layout/item_ap_array_group_0", R.layout.item_ap_array_group);
      sKeys.put("layout/item_array_list_0", R.layout.item_array_list);
      sKeys.put("layout/item_dap_push_0", R.layout.item_dap_push);
      sKeys.put("layout/item_dap_push_finish_0", R.layout.item_dap_push_finish);
      sKeys.put("layout/item_push_0", R.layout.item_push);
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the one dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper, so layouts and BR ids this class does not know can be
    // resolved by that mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown layout ids read as 0, which skips straight to the final null so another mapper can
    // answer.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every handled layout requires a tagged root view; a missing tag throws here before any
      // case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag strings, including the "_0" suffix. A known layout
      // with any other tag throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCWM: {
          if ("layout/activity_cwm_0".equals(tag)) {
            return new WebProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cwm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          // The sw600dp tag is tested before the default one. For example a root tagged
          // "layout-sw600dp/activity_main_0" yields MainBindingSw600dpImpl, while
          // "layout/activity_main_0" yields MainBindingImpl.
          if ("layout-sw600dp/activity_main_0".equals(tag)) {
            return new MainBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout/activity_main_0".equals(tag)) {
            return new MainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPARRAYAUTH: {
          if ("layout/dialog_ap_array_auth_0".equals(tag)) {
            return new DapDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ap_array_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINFOAUTH: {
          if ("layout/dialog_info_auth_0".equals(tag)) {
            return new DapInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_info_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGJOINMESSAGE: {
          if ("layout/dialog_join_message_0".equals(tag)) {
            return new ConnectionStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_join_message is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMESSAGEHORIZONTAL: {
          if ("layout/dialog_message_horizontal_0".equals(tag)) {
            return new ConnectionInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_message_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMESSAGEVERTICAL: {
          if ("layout/dialog_message_vertical_0".equals(tag)) {
            return new ConnectionSummaryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_message_vertical is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPUSHAUTH: {
          if ("layout/dialog_push_auth_0".equals(tag)) {
            return new FormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_push_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCWMLOGIN: {
          if ("layout/fragment_cwm_login_0".equals(tag)) {
            return new CwmLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cwm_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCWMREGISTER: {
          if ("layout/fragment_cwm_register_0".equals(tag)) {
            return new CwmLoginFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cwm_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCWMSITE: {
          if ("layout/fragment_cwm_site_0".equals(tag)) {
            return new SiteNetworkBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cwm_site is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFOEDIT: {
          if ("layout/fragment_info_edit_0".equals(tag)) {
            return new InfoEditNameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIPEDIT: {
          if ("layout/fragment_ip_edit_0".equals(tag)) {
            return new DividerEditFrameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ip_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAVEEDIT: {
          if ("layout/fragment_save_edit_0".equals(tag)) {
            return new DividerDoubleEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_save_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVLANEDIT: {
          if ("layout/fragment_vlan_edit_0".equals(tag)) {
            return new NameEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vlan_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPARRAYGROUP: {
          if ("layout/item_ap_array_group_0".equals(tag)) {
            return new DeviceItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_ap_array_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMARRAYLIST: {
          if ("layout/item_array_list_0".equals(tag)) {
            return new SelectItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_array_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAPPUSH: {
          if ("layout/item_dap_push_0".equals(tag)) {
            return new PushItemDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_dap_push is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAPPUSHFINISH: {
          if ("layout/item_dap_push_finish_0".equals(tag)) {
            return new ItemSelectBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_dap_push_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUSH: {
          if ("layout/item_push_0".equals(tag)) {
            return new PushItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_push is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP; every handled case
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for the twenty known layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case builds a binding from several root views, so this method returns null for every
    // layout once the tag check passes.
    return null;
  }
}
