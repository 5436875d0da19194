/*
 * Holds one warning sector as plain get/set properties with no checks: its left and right angles,
 * radius, warning level and attached focus types.
 */
package cn.cyvarix.voice.domain;

import java.util.List;

/**
 * 扇区配置实体类
 * 
 */
public class SeaFocusFan {
	private Long id;
	private String name; // 扇区名称
	private Double anglesLeft; // 扇区左边起始角度(北向)
	private Double anglesRight; // 扇区右边结束角度(北向)
	private Double radii; // 扇区半径
	private Integer level; // 预警级别
	/**
	 * The getter returns this same list reference, so callers share it, and it stays null until
	 * set.
	 */
	private List<SeaFocusFanType> focusFanTypeList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getAnglesLeft() {
		return anglesLeft;
	}

	public void setAnglesLeft(Double anglesLeft) {
		this.anglesLeft = anglesLeft;
	}

	public Double getAnglesRight() {
		return anglesRight;
	}

	public void setAnglesRight(Double anglesRight) {
		this.anglesRight = anglesRight;
	}

	public Double getRadii() {
		return radii;
	}

	public void setRadii(Double radii) {
		this.radii = radii;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<SeaFocusFanType> getFocusFanTypeList() {
		return focusFanTypeList;
	}

	public void setFocusFanTypeList(List<SeaFocusFanType> focusFanTypeList) {
		this.focusFanTypeList = focusFanTypeList;
	}
}
