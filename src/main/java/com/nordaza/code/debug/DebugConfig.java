package com.nordaza.code.debug;

/**
 * The reading screens reach the debug settings under this name; they are AppConfig's
 * (getInstance(), curriculumId, imageUrlPrefix).
 */
public class DebugConfig extends AppConfig {
}
