/*
 * Entity for one adjustable chart parameter, with a range, current and default value, unit and
 * step; ChartIndexDao persists it. Its progress methods map values to integer positions by (value
 * - minIndex) / step and back by minIndex + position * step, truncating toward zero.
 */
package net.lannevio.copymaster.sqlite;

public class ChartIndex {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back.
     */
    private Long id;
    //参数名
    private String name;
    //参数类型
    private String type;
    //最小值
    private Integer minIndex;
    //最大值
    private Integer maxIndex;
    //当前值
    private Float index;
    //默认值
    private Float defaultIndex;
    //单位
    private Integer unit;
    //步进单位
    private Float step;

    public ChartIndex(Long id, String name, String type, Integer minIndex,
                      Integer maxIndex, Float index, Float defaultIndex, Integer unit,
                      Float step) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.index = index;
        this.defaultIndex = defaultIndex;
        this.unit = unit;
        this.step = step;
    }

    public ChartIndex() {
    }

    /**
     * Same as the full constructor with step fixed at 1.0f, so positions equal whole-unit offsets
     * from minIndex.
     */
    public ChartIndex(Long id, String name, String type, Integer minIndex, Integer maxIndex, Float index,
                      Float defaultIndex, Integer unit) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.index = index;
        this.defaultIndex = defaultIndex;
        this.unit = unit;
        this.step = 1.0f;
    }

    /**
     * Example: minIndex 2, index 14, step 0.5 gives (14 - 2) / 0.5 = 24. A null field throws
     * NullPointerException on unboxing.
     */
    public int getCurrentProgress() {
        return (int) ((index - minIndex) / step);
    }

    public Float getDefaultIndex() {
        return defaultIndex;
    }

    public Long getId() {
        return id;
    }

    public Float getIndex() {
        return index;
    }

    public Integer getMaxIndex() {
        return maxIndex;
    }

    public Integer getMinIndex() {
        return minIndex;
    }

    public String getName() {
        return name;
    }

    /**
     * With minIndex 2, maxIndex 50 and step 0.5 this is 96.
     */
    public int getSeekMaxProgress() {
        return (int) ((maxIndex - minIndex) / step);
    }

    public Float getStep() {
        return step;
    }

    public String getType() {
        return type;
    }

    public Integer getUnit() {
        return unit;
    }

    /**
     * Same formula for any value; a float result just under a whole number, as step rounding can
     * give, truncates one position lower.
     */
    public int seekProgress(float stepValue) {
        return (int) ((stepValue - minIndex) / step);
    }

    public void setDefaultIndex(Float defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(Float index) {
        this.index = index;
    }

    public void setMaxIndex(Integer maxIndex) {
        this.maxIndex = maxIndex;
    }

    public void setMinIndex(Integer minIndex) {
        this.minIndex = minIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStep(Float step) {
        this.step = step;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(Integer unit) {
        this.unit = unit;
    }

    /**
     * Inverse of seekProgress: position 24 with minIndex 2 and step 0.5 gives 14.
     */
    public float showProgressValue(int index) {
        return minIndex + index * step;
    }

}
