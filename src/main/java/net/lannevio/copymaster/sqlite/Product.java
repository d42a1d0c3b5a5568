/*
 * Serializable bean that holds a product's codes, its names in three languages, chart and link
 * fields, and two calculation fields. showName returns the name for the current language from
 * LanguageUtil. update replaces the descriptive and calculation fields but keeps code, isShowHome
 * and weight, so a product keeps its identity and its home-screen settings when it is refreshed.
 */
package net.lannevio.copymaster.sqlite;

import java.io.Serializable;

import net.lannevio.copymaster.util2.LanguageUtil;

public class Product implements Serializable{
	/**
	 * Fixed at 1; changing it stops older serialized Product instances from deserializing into
	 * this class.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String quoteName;
	private String name;
	private String nameEn;
	private String nameTc;
	private String chartCode;
	private String url;
	private Boolean isShowHome;
	private Integer isDefault;
	private Long weight;
	
	private Integer calType;
	private String calSymbol;

	public Product() {
	}

	public String getCalSymbol() {
		return calSymbol;
	}

	public void setCalSymbol(String calSymbol) {
		this.calSymbol = calSymbol;
	}

	public Integer getCalType() {
		return calType;
	}

	public void setCalType(Integer calType) {
		this.calType = calType;
	}

	public String getChartCode() {
		return chartCode;
	}

	public String getCode() {
		return code;
	}

	public Integer getIsDefault() {
		return isDefault;
	}

	public Boolean getIsShowHome() {
		return isShowHome;
	}

	public String getName() {
		return name;
	}

	public String getNameEn() {
		return nameEn;
	}

	public String getNameTc() {
		return nameTc;
	}

	public String getQuoteName() {
		return quoteName;
	}

	public String getUrl() {
		return url;
	}

	public Long getWeight() {
		return weight;
	}

	public void setChartCode(String chartCode) {
		this.chartCode = chartCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIsDefault(Integer isDefault) {
		this.isDefault = isDefault;
	}

	public void setIsShowHome(Boolean isShowHome) {
		this.isShowHome = isShowHome;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public void setNameTc(String nameTc) {
		this.nameTc = nameTc;
	}

	public void setQuoteName(String quoteName) {
		this.quoteName = quoteName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWeight(Long weight) {
		this.weight = weight;
	}
	
	public String showName(){
		// The language code is checked against sc, tc and en in turn: sc returns name, tc returns
		// nameTc and en returns nameEn.
		if (LanguageUtil.INSTANCE.getLanguageCode().equals("sc")) {
			return this.name;
		} else if (LanguageUtil.INSTANCE.getLanguageCode().equals("tc")) {
			return this.nameTc;
		} else if (LanguageUtil.INSTANCE.getLanguageCode().equals("en")) {
			return this.nameEn;
		} else {
			// Any other code falls back to name, the same field that sc uses.
			return this.name;
		}
	}

	/**
	 * Changes nine fields in place; code, isShowHome and weight are not parameters here and keep
	 * their current values.
	 */
	public void update(String quoteName, String name, String nameEn, String nameTc,
			String chartCode, String url, Integer isDefault, Integer calType,
			String calSymbol) {
		this.quoteName = quoteName;
		this.name = name;
		this.nameEn = nameEn;
		this.nameTc = nameTc;
		this.chartCode = chartCode;
		this.url = url;
		this.isDefault = isDefault;
		this.calType = calType;
		this.calSymbol = calSymbol;
	}

	/**
	 * The parameter order is positional and several neighbouring parameters share the type String,
	 * so callers must keep this exact order to avoid swapping fields.
	 */
	public Product(String code, String quoteName, String name, String nameEn,
			String nameTc, String chartCode, String url, Boolean isShowHome,
			Integer isDefault, Long weight, Integer calType, String calSymbol) {
		this.code = code;
		this.quoteName = quoteName;
		this.name = name;
		this.nameEn = nameEn;
		this.nameTc = nameTc;
		this.chartCode = chartCode;
		this.url = url;
		this.isShowHome = isShowHome;
		this.isDefault = isDefault;
		this.weight = weight;
		this.calType = calType;
		this.calSymbol = calSymbol;
	}


}
