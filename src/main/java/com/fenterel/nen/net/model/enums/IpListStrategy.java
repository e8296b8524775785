/*
 * Two ways of taking entries from an IP list: from its head, or at random on the client.
 */
package com.fenterel.nen.net.model.enums;

/**
 * IP列表取用策略
 */
public enum IpListStrategy {
    FROM_HEAD,
    CLIENT_RANDOM
}
