package oracle.maf.api.platform.ios;

import java.util.HashMap;

import oracle.adfmf.framework.api.PostJSONDeserializable;
import oracle.adfmf.framework.api.PostJSONSerializable;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;

/**
 * Represents an iOS application shortcut item with a type, a localized title,
 * an optional localized subtitle, an icon and optional user specified data.
 * The icon is carried in the JSON form of the item under the key 'icon'.
 */
public final class ApplicationShortcutItem implements PostJSONSerializable,
                                                      PostJSONDeserializable {
  private String _type;
  private String _localizedTitle;
  private String _localizedSubtitle;
  /**
   * Defaults to NONE so an item built without setIcon still serializes a valid icon name.
   */
  private Icon _icon = Icon.NONE;
  private HashMap<String, Object> _userInfo;

  public ApplicationShortcutItem() {
    super();
  }

  /**
   * Creates a new ApplicationShortcutItem.
   *
   * @param type identifier of this item
   * @param localizedTitle title of the item (which is localized)
   */
  public ApplicationShortcutItem(final String type, final String localizedTitle) {
    _type = type;
    _localizedTitle = localizedTitle;
  }

  /**
   * Sets the type of this item.
   *
   * @param type identifier of this item
   */
  public void setType(final String type) {
    _type = type;
  }

  /**
   * Returns the type identifier of this item
   *
   * @return type
   */
  public final String getType() {
    return _type;
  }

  /**
   * Returns the localized title of this item
   *
   * @return localized title
   */
  public final String getLocalizedTitle() {
    return _localizedTitle;
  }

  /**
   * Sets the localized subtitle of this item
   *
   * @param localizedSubtitle subtitle
   */
  public final void setLocalizedSubtitle(final String localizedSubtitle) {
    _localizedSubtitle = localizedSubtitle;
  }

  /**
   * Returns the localized subtitle of this item
   *
   * @return the subtitle
   */
  public final String getLocalizedSubtitle() {
    return _localizedSubtitle;
  }

  /**
   * Sets user specified data of this item.
   *
   * @param userInfo dictionary containing user specified data
   */
  public final void setUserInfo(final HashMap<String, Object> userInfo) {
    _userInfo = userInfo;
  }

  /**
   * Returns user specified data of this item.
   *
   * @return dictionary containing user specified data
   *
   * @see #setUserInfo
   */
  public final HashMap<String, Object> getUserInfo() {
    return _userInfo;
  }

  /**
   * Adds the icon by its enum name, e.g. "icon":"SEARCH", so modifyObject can restore it with
   * Icon.valueOf; a null icon is written as NONE.
   */
  @Override
  public JSONObject modifyJSON(final JSONObject jsonObject) {
    try {
      // A JSONException from put is swallowed, so the object is returned without the icon key
      // rather than failing serialization.
      jsonObject.put("icon", _icon != null ? _icon.toString() : Icon.NONE.toString());
    } catch (JSONException exception) {
      // intentional no error handling
    }
    return jsonObject;
  }

  /**
   * Restores the icon from the name written by modifyJSON and returns this same instance.
   */
  @Override
  public Object modifyObject(JSONObject object) throws Exception {
    // An absent or empty icon keeps the current one; Icon.valueOf throws IllegalArgumentException
    // on an unknown name.
    String iconString = object.optString("icon", null);
    if (iconString != null && !iconString.isEmpty()) {
      _icon = Icon.valueOf(iconString);
    }
    return this;
  }

  /**
   * Sets localized title of item
   *
   * @param localizedTitle title of the item
   */
  public void setLocalizedTitle(String localizedTitle) {
    _localizedTitle = localizedTitle;
  }

  /**
   * Sets icon of item
   *
   * @param icon to be displayed for item
   */
  public void setIcon(Icon icon) {
    _icon = icon;
  }

  public Icon getIcon() {
    return _icon;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("ApplicationShortcutItem[");
    b.append("type=").append(_type);
    b.append(",localizedTitle=").append(_localizedTitle);
    if (_localizedSubtitle != null) {
      b.append(",localizedSubtitle=").append(_localizedSubtitle);
    }
    // The icon is omitted from the text only when setIcon was given null.
    if (_icon != null) {
      b.append(",icon=").append(_icon.toString());
    }
    if (_userInfo != null) {
      b.append(",userInfo=").append(_userInfo.toString());
    }
    b.append("]");
    return b.toString();
  }


  /**
   * iOS built-in shortcut icons
   */
  public static enum Icon {
    NONE,
    COMPOSE,
    PLAY,
    PAUSE,
    ADD,
    LOCATION,
    SEARCH,
    SHARE,
    PROHIBIT,
    CONTACT,
    HOME,
    MARKLOCATION,
    FAVORITE,
    LOVE,
    CLOUD,
    INVITATION,
    CONFIRMATION,
    MAIL,
    MESSAGE,
    DATE,
    TIME,
    CAPTUREPHOTO,
    CAPTUREVIDEO,
    TASK,
    TASKCOMPLETED,
    ALARM,
    BOOKMARK,
    SHUFFLE,
    AUDIO,
    UPDATE
  }
}
