package com.talriro.androiddistrict;

/**
 * Constants.
 */
public interface TemplateprojectalacarteConstants {
}
