/*
 * Plain data holder for one price alert: eleven private fields, each with a getter and setter.
 * Several fields also have alias accessors, so writing through any alias changes what every other
 * alias of that field returns.
 */
package com.midalin.tradev2.warning;

/**
 * 一条价格预警（表 warning 的一行）。设置页、预警列表和预警检查用各自的名字读写同一列：
 * type = conditionCode = ruleCode（类型*1000+商品*10+条件），warningType = typeName = name，
 * choice = itemName = indexName = remark，condition = compareName，limitValue = value = targetPrice，
 * valid = enabled = enabledFlag = status，noticeType = alertMethod = alertMode，nameCode = commodityCode = code。
 */
public class AlertRule {
	private int id;
	/**
	 * Per the class comment, the rule code packs type*1000+commodity*10+condition, e.g. type 2,
	 * commodity 5 and condition 3 give 2053. Nothing here packs or unpacks it.
	 */
	private int type;
	private String warningType;
	private String choice;
	private String condition;
	/**
	 * startTime and endTime have no aliases and are stored exactly as given, with no format check.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Kept as a String: getValue and getTargetPrice return the text unparsed, so any numeric
	 * conversion is left to callers.
	 */
	private String limitValue;
	/**
	 * An int flag stored as given; no range is enforced here.
	 */
	private int valid;
	private String noticeType;
	private String nameCode;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getConditionCode() { return type; }
	public void setConditionCode(int code) { this.type = code; }
	/**
	 * Read-only alias: the code is written through setType or setConditionCode.
	 */
	public int getRuleCode() { return type; }

	public String getWarningType() { return warningType; }
	public void setWarningType(String warningType) { this.warningType = warningType; }
	public String getTypeName() { return warningType; }
	public void setTypeName(String typeName) { this.warningType = typeName; }
	/**
	 * getName has no matching setter; the name is written through setWarningType or setTypeName.
	 */
	public String getName() { return warningType; }

	public String getChoice() { return choice; }
	public void setChoice(String choice) { this.choice = choice; }
	public String getItemName() { return choice; }
	public void setItemName(String itemName) { this.choice = itemName; }
	public String getIndexName() { return choice; }
	/**
	 * getIndexName and getRemark are read-only; the value is written through setChoice or
	 * setItemName.
	 */
	public String getRemark() { return choice; }

	public String getCondition() { return condition; }
	public void setCondition(String condition) { this.condition = condition; }
	public String getCompareName() { return condition; }

	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }

	public String getLimitValue() { return limitValue; }
	public void setLimitValue(String limitValue) { this.limitValue = limitValue; }
	public String getValue() { return limitValue; }
	public void setValue(String value) { this.limitValue = value; }
	public String getTargetPrice() { return limitValue; }

	public int getValid() { return valid; }
	public void setValid(int valid) { this.valid = valid; }
	public int getEnabled() { return valid; }
	public void setEnabled(int enabled) { this.valid = enabled; }
	public int getEnabledFlag() { return valid; }
	/**
	 * getEnabledFlag and getStatus read the same int that setValid and setEnabled write.
	 */
	public int getStatus() { return valid; }

	public String getNoticeType() { return noticeType; }
	public void setNoticeType(String noticeType) { this.noticeType = noticeType; }
	public String getAlertMethod() { return noticeType; }
	public void setAlertMethod(String alertMethod) { this.noticeType = alertMethod; }
	public String getAlertMode() { return noticeType; }

	public String getNameCode() { return nameCode; }
	public void setNameCode(String nameCode) { this.nameCode = nameCode; }
	public String getCommodityCode() { return nameCode; }
	public void setCommodityCode(String commodityCode) { this.nameCode = commodityCode; }
	/**
	 * getCode is read-only; the code is written through setNameCode or setCommodityCode.
	 */
	public String getCode() { return nameCode; }
}
