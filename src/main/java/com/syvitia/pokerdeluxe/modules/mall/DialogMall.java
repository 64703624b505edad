package com.syvitia.pokerdeluxe.modules.mall;

/**
 * 商城
 */
public class DialogMall {
}
