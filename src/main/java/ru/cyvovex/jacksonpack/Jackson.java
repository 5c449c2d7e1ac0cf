package ru.cyvovex.jacksonpack;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * One shared ObjectMapper with Jackson's defaults. The models ignore unknown properties through
 * their own annotations.
 */
public class Jackson {

    private static final ObjectMapper mapper = new ObjectMapper();

    public static ObjectMapper getMapper() {
        return mapper;
    }
}
