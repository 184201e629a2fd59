package com.example.item;

/**
 * The app's about details (Constant.itemAbout).
 */
public class ItemAbout {
}
