package com.ixtavik.android.gxsuite.switches.slots;

/** The representation of a flat slot on the external content provider.
 */
public abstract class Slot {
   /** The provider of this slot. */
   final ExternalSlotProvider provider;
   /** The package of the layouts to inflate and fill with the data. */
   protected String layoutPackage;
   /** The reference to find the layout for indicator preview. */
   protected int referenceIndicators;
   /** The reference to find the layout for the slot preview. */
   protected int referenceSlots;
   /** The reference to find the layout for the selector preview. */
   protected int referenceSelectors;
   /** The reference to find the layout for the division preview. */
   protected int referenceDividers;
   /** The references to the icons used for the display of this slot.<br/>
    * It is a list of references separated by §, e.g. 7§6§3. By default, it contains an empty String ("").<br/>
    */
   String iconReferences;
   /** The labels displayed on the different selection levels.<br/>
    * It is a list separated by §. By default, it contains an empty String ("").<br/>
    */
   String labels;
   /** The activation levels of this slot.<br/>
    * It is a list separated by §. By default, it contains an empty String ("").
    */
   String activationLevels;
   protected int lengthRatio;
   /** The type of the slot to draw.
    */
   protected String type;
   /** The foreignId of the slot.
    */
   protected String foreignId;
   /** The packages of the providers of the icons.<br/>
    * It is a list separated by §. By default, it contains an empty String ("").<br/>
    */
   String iconPackages;
   /** The rank of this slot in the total list of slots.
    */
   public int rank;

   /**
    * @param provider The provider to use.
    * @param type The slot type to draw.
    * @param foreignId The id of the slot.
    * @param labels The labels of the slot.
    * @param iconReferences The icon references of the previous labels.
    * @param iconPackages The icon packages.
    * @param activationLevels The activation levels.
    */
   public Slot(ExternalSlotProvider provider, String type, String foreignId, String[] labels, int[] iconReferences, String[] iconPackages, float[] activationLevels) {
      this.provider = provider;

      this.labels = "";
      this.iconReferences = "";
      this.iconPackages = "";
      this.activationLevels = "";
      lengthRatio = 1;
      rank = 0;

      this.type = type;
      this.foreignId = foreignId;
      // The setters below replace the empty defaults; a null array throws NullPointerException in
      // their loops.
      setLabels(labels);
      setIconReferences(iconReferences);
      setActivationLevels(activationLevels);
      setIconPackages(iconPackages);
      // initDefaults runs last and may be overridden; an override runs before the subclass
      // constructor has set its own fields.
      initDefaults();
   }

   public abstract boolean isSelectable();

   /**
    * Set the default layout package and reset all layout references.
    */
   protected void initDefaults() {
      layoutPackage = "com.ixtavik.android.gxsuite.switches";
      referenceDividers = referenceIndicators = referenceSelectors = referenceSlots = 0;
   }

   /**
    * Joins the values with §, e.g. {-1.0f, 0.5f} gives "-1.0§0.5"; an empty array leaves "".
    */
   public final void setActivationLevels(float[] activationLevelsInput) {
      activationLevels = "";
      for (float level : activationLevelsInput)
         activationLevels += "\u00a7" + level;
      if (activationLevels.length() > 0) activationLevels = activationLevels.substring(1);
   }

   public final void setIconReferences(int[] iconReferencesInput) {
      iconReferences = "";
      for (int id : iconReferencesInput)
         iconReferences += "\u00a7" + id;
      if (iconReferences.length() > 0) iconReferences = iconReferences.substring(1);
   }

   /**
    * Labels follow the same § joining, so a label holding § would read back as two labels.
    */
   public final void setLabels(String[] labelsInput) {
      labels = "";
      for (String label : labelsInput)
         labels += "\u00a7" + label;
      if (labels.length() > 0) labels = labels.substring(1);
   }

   /**
    * A null entry is joined as the text null, e.g. {null} gives "null".
    */
   public final void setIconPackages(String[] iconPackagesInput) {
      iconPackages = "";
      for (String iconPackage : iconPackagesInput)
         iconPackages += "\u00a7" + iconPackage;
      if (iconPackages.length() > 0) iconPackages = iconPackages.substring(1);
   }

}
