package com.module.radio.data;

/**
 * A stream's ICY (Shoutcast) headers, such as icy-name, icy-genre and icy-br, kept under their
 * header names.
 */
public class ShoutcastData extends BaseData {
}
