// A stand-in for the Bukkit API: the keys of a YAML file, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
  /**
   * Keys are flat here. Bukkit splits dotted paths into nested sections and removes a key that is
   * set to null.
   */
  private Map<String, Object> values = new LinkedHashMap<String, Object>();

  public FileConfiguration(File file) {
    if (file.isFile())
      try (Reader in = new FileReader(file, UTF_8)) {
        values = new Yaml().load(in);
      } catch (IOException ex) {
        throw new UncheckedIOException(ex);
      }
  }

  public void save(File file) {
    try (Writer out = new FileWriter(file, UTF_8)) {
      new Yaml().dump(values, out);
    } catch (IOException ex) {
      throw new UncheckedIOException(ex);
    }
  }

  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<String>();
    if (values.get(path) instanceof List<?> items) for (Object item : items) list.add(String.valueOf(item));
    return list;
  }

  public String getString(String path) { return values.get(path) == null ? null : values.get(path).toString(); }

  public int getInt(String path) { return values.get(path) instanceof Number number ? number.intValue() : 0; }

  public void set(String path, Object value) { values.put(path, value); }
}
