/*
 * Vector holding loggers, seeded with the one given at construction.
 */
package com.huawei.isimanager.logmodel;

import java.util.Vector;

class ProvisionNode extends Vector
{
      private static final long serialVersionUID = -631966945628874451L;

      ProvisionNode(Logger logger) 
      {
  	addElement(logger);
      }
}
