package com.norvanor.utils.java.digest;

import lombok.Getter;

/**
 * 摘要算法, name为MessageDigest中的算法名
 */
@Getter
public enum DigestAlgorithm {
    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256"),
    SHA512("SHA-512");

    private final String name;

    DigestAlgorithm(String name) {
        this.name = name;
    }
}
