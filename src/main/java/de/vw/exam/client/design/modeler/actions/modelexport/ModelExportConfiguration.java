/*
 * Holds one saved export configuration, made of its time key, exporter, model name, server
 * version, description and export items, and stores whole lists of these in JFace IDialogSettings.
 * The stored tree has a MODEL_EXPORT_CONFIGURATIONS section with one child section per
 * configuration, named by its time string and holding four keys, and inside each of those one
 * child section per item, named by its uuid. getConfigurations reads that tree back,
 * addConfiguration appends one configuration, and saveConfigurations writes a whole collection.
 * Equality and hashing use only the time, so the time acts as the identity key. ExportItem fields
 * are read and written directly inside this package.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.base.TestCampaignTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * The model data for model export configuration.
 *  
 */
class ModelExportConfiguration {

  /**
   * These key strings are the stored format; renaming any of them leaves earlier saved settings
   * unreadable by getConfigurations.
   */
  private static final String CONFIG_KEY_EXMPORT_BY = "exportBy";
  private static final String CONFIG_KEY_MODELNAME = "modelName";
  private static final String CONFIG_KEY_VERSION = "serverVersion";
  private static final String CONFIG_KEY_DESCRIPTION = "description";
  private static final String SECTION_KEY_CONFIGURATIONS = "MODEL_EXPORT_CONFIGURATIONS";
  private static final String ITEM_KEY_NAME = "name";
  private static final String ITEM_KEY_TYPEDID = "typedId";
  private static final String ITEM_KEY_FULLNAME = "fullname";
  private static final String ITEM_KEY_ICON_TYPE = "iconType";

  /**
   * A decimal string of epoch milliseconds that also serves as the configuration's section name
   * and its identity in equals.
   */
  private String time;
  private String exportBy;
  private String modelName;
  private String serverVersion;
  private String description;

  /**
   * Starts empty, so a new instance returns a list rather than null until setExportItems is given
   * null.
   */
  private List<ExportItem> exportItems = new ArrayList<ExportItem>();

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  /**
   * Turns the stored string into a number: a null time gives 0, "1000" gives 1000, and a
   * non-numeric string throws NumberFormatException from Long.valueOf.
   */
  public Long toTimeLong() {
    if (time == null) {
      return 0l;
    }
    return Long.valueOf(time);
  }

  public String getExportBy() {
    return exportBy;
  }

  public void setExportBy(String exportBy) {
    this.exportBy = exportBy;
  }

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  public String getServerVersion() {
    return serverVersion;
  }

  public void setServerVersion(String serverVersion) {
    this.serverVersion = serverVersion;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public List<ExportItem> getExportItems() {
    return exportItems;
  }

  public void setExportItems(List<ExportItem> exportItems) {
    this.exportItems = exportItems;
  }

  /**
   * Joins the fixed prefix, the server version, "@" and the model name; for example, version "3"
   * and model "M" give the prefix followed by "3@M".
   */
  public String toTargetDatabaseString() {
    return new StringBuilder("Exam Server ").append(serverVersion).append("@")
      .append(modelName).toString();
  }

  /**
   * Hashes only the time, which matches equals, so configurations can be used in hash-based
   * collections.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (time == null ? 0 : time.hashCode());
    return result;
  }

  /**
   * Two configurations with the same time are equal even if every other field differs; two null
   * times are also equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    ModelExportConfiguration other = (ModelExportConfiguration) obj;
    if (time == null) {
      if (other.time != null) {
        return false;
      }
    } else if (!time.equals(other.time)) {
      return false;
    }
    return true;
  }

  /**
   * Reads the model export configurations.
   * 
   * @param dialogSettings
   *          The source of data the configurations are written to.
   * @return The configurations as {@link ModelExportConfiguration}.
   */
  public static Collection<ModelExportConfiguration> getConfigurations(
    final IDialogSettings dialogSettings) {
    Collection<ModelExportConfiguration> ret = new ArrayList<ModelExportConfiguration>();
    // Null settings, a missing section or an empty section all return an empty list rather than
    // throwing.
    if (dialogSettings == null) {
      return ret;
    }
    IDialogSettings configurationsSection = dialogSettings
      .getSection(SECTION_KEY_CONFIGURATIONS);
    if (configurationsSection == null) {
      return ret;
    }
    // Each child section is one configuration, read in the order the settings return them.
    IDialogSettings[] allConfigurations = configurationsSection.getSections();
    if (allConfigurations == null || allConfigurations.length == 0) {
      return ret;
    }
    for (IDialogSettings ds : allConfigurations) {
      ModelExportConfiguration config = new ModelExportConfiguration();
      // The section name is the time value written by addConfigurationIntern.
      config.time = ds.getName();
      config.description = ds.get(CONFIG_KEY_DESCRIPTION);
      config.exportBy = ds.get(CONFIG_KEY_EXMPORT_BY);
      config.modelName = ds.get(CONFIG_KEY_MODELNAME);
      config.serverVersion = ds.get(CONFIG_KEY_VERSION);
      List<ExportItem> exportItems = new ArrayList<ExportItem>();
      config.exportItems = exportItems;
      // Nested sections under a configuration are its export items, with the uuid taken from the
      // section name.
      IDialogSettings[] itemSections = ds.getSections();
      if (itemSections != null) {
        for (IDialogSettings is : itemSections) {
          ExportItem item = new ExportItem();
          item.uuid = is.getName();
          item.fullName = is.get(ITEM_KEY_FULLNAME);
          item.iconType = is.get(ITEM_KEY_ICON_TYPE);
          item.name = is.get(ITEM_KEY_NAME);
          item.id = is.get(ITEM_KEY_TYPEDID);
          exportItems.add(item);
        }
      }
      ret.add(config);
    }
    return ret;
  }

  /**
   * Adds the model export configuration.
   * 
   * @param dialogSettings
   *          The source where the configuration is written to.
   * @param config
   *          The configuration to save.
   */
  public static void addConfiguration(final IDialogSettings dialogSettings,
    final ModelExportConfiguration config) {
    // Null settings or a null configuration make the call a no-op.
    if (dialogSettings == null || config == null) {
      return;
    }
    IDialogSettings configurationsSection = dialogSettings
      .getSection(SECTION_KEY_CONFIGURATIONS);
    // The configurations section is created on the first save, so later calls append beside what
    // is already stored.
    if (configurationsSection == null) {
      configurationsSection = dialogSettings
        .addNewSection(SECTION_KEY_CONFIGURATIONS);
    }
    addConfigurationIntern(configurationsSection, config);
  }

  private static void addConfigurationIntern(
    final IDialogSettings configurationsSection,
    final ModelExportConfiguration config) {
    // Shared by addConfiguration and saveConfigurations; the configuration's time names its
    // section, so the time should be set before the configuration is stored.
    IDialogSettings configSection = configurationsSection
      .addNewSection(config.time);
    configSection.put(CONFIG_KEY_DESCRIPTION, config.description);
    configSection.put(CONFIG_KEY_EXMPORT_BY, config.exportBy);
    configSection.put(CONFIG_KEY_MODELNAME, config.modelName);
    configSection.put(CONFIG_KEY_VERSION, config.serverVersion);
    List<ExportItem> exportItems = config.exportItems;
    // A null item list writes the configuration without any item sections.
    if (exportItems != null) {
      IDialogSettings itemSection;
      for (ExportItem item : exportItems) {
        itemSection = configSection.addNewSection(item.uuid);
        itemSection.put(ITEM_KEY_FULLNAME, item.fullName);
        itemSection.put(ITEM_KEY_ICON_TYPE, item.iconType);
        itemSection.put(ITEM_KEY_NAME, item.name);
        itemSection.put(ITEM_KEY_TYPEDID, item.id);
      }
    }
  }

  /**
   * Saves the model export configurations.
   * 
   * @param dialogSettings
   *          The target where the configurations are written to.
   * @param configs
   *          The configurations to save.
   */
  public static void saveConfigurations(final IDialogSettings dialogSettings,
    Collection<ModelExportConfiguration> configs) {
    if (dialogSettings == null || configs == null) {
      return;
    }
    // Unlike addConfiguration, this asks for a new configurations section instead of reusing an
    // existing one, so callers pass the full collection they want kept.
    IDialogSettings configurationsSection = dialogSettings
      .addNewSection(SECTION_KEY_CONFIGURATIONS);
    for (ModelExportConfiguration config : configs) {
      addConfigurationIntern(configurationsSection, config);
    }
  }

  /**
   * Returns the icon type id to be used for the exam model element.
   * 
   * @param element
   *          The element to get the icon type for.
   * @return The icon type as string. If the type is not known, "0" is
   *         returned.
   */
  public static String getItemIconType(ModelElementTO element) {
    // Starts at "0", which is returned for unknown types and for a null element, since instanceof
    // is false for null.
    String iconType = "0";
    if (element instanceof PackageTO) {
      iconType = "1";
    } else if (element instanceof LegacyTestCaseTO) {
      iconType = "2";
    } else if (element instanceof TestSuiteTO) {
      iconType = "3";
    } else if (element instanceof SystemConfigurationTO) {
      iconType = "5";
    } else if (element instanceof TestCampaignTO) {
      iconType = "4";
    }
    return iconType;
  }
}
