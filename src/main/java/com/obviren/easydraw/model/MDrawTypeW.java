package com.obviren.easydraw.model;

/**
 * Public-field holder of a name, a flag and a type number.
 */
public class MDrawTypeW{
    public String name;
    public int flag;
    public int type;
}
