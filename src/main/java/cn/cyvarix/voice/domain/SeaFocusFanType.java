package cn.cyvarix.voice.domain;

/**
 * 扇区关注的对象类型
 */
public class SeaFocusFanType {
}
