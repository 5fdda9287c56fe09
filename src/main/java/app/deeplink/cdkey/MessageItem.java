/*
 * Holds one message's attributes twice: as public fields and as a string-keyed map, which toString
 * serializes to JSON. One constructor fills the fields from its arguments and copies each one into
 * the map. The other constructor takes a map and reads the fields back out of it. Both
 * constructors end by calling buildText, which derives the display text from status, kind and type
 * and writes it into the map under the key setText also uses. The getters read only the fields, so
 * a field assigned directly after construction never reaches the map or toString.
 */
package app.deeplink.cdkey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ad.view.AdEvent;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class MessageItem {
   /**
    * After construction only setText and buildText update this map, so direct writes to the public
    * fields are not serialized.
    */
   public Map<String, Object> fields = new HashMap();
   public String id;
   public int index;
   public String title;
   public String summary;
   public String time;
   public String type;
   public int count;
   /**
    * The default of 1 is overwritten by both constructors.
    */
   public int unread = 1;
   public int status;
   public int kind;
   public String sender;
   public String text;


   public MessageItem(String id, int index, String title, String summary, String time, String type, int status, int count, int kind, String sender, boolean isRead) {
      this.id = id;
      this.index = index;
      this.title = title;
      this.summary = summary;
      this.time = time;
      this.type = type;
      this.status = status;
      this.count = count;
      this.kind = kind;
      this.sender = sender;
      // Turns the read flag into a 0/1 value: isRead false gives 1 and true gives 0.
      this.unread = !isRead?1:0;
      // Each attribute is mirrored into the map under a key produced by the decode call, with the
      // ints boxed as Integer.
      this.fields.put(StringDecoder.decode(new byte[0], 166), id);
      this.fields.put(StringDecryptor.decode(new byte[0], 34), index);
      this.fields.put(StringDecryptor.decode(new byte[0], 121), title);
      this.fields.put(StringDecoder.decode(new byte[0], 117), summary);
      this.fields.put(StringDecryptor.decode(new byte[0], 228), time);
      this.fields.put(StringDecryptor.decode(new byte[0], 15), type);
      this.fields.put(StringDecoder.decode(new byte[0], 91), status);
      this.fields.put(StringDecoder.decode(new byte[0], 20), count);
      this.fields.put(StringDecoder.decode(new byte[0], 181), kind);
      this.fields.put(StringDecoder.decode(new byte[0], 209), sender);
      this.fields.put(StringDecryptor.decode(new byte[0], 186), this.unread);
      // Must come after status, kind and type are assigned, because buildText reads them; when
      // status is 0, type must be non-null or equals throws NullPointerException.
      this.buildText();
   }

   @Override
   public String toString() {
      // Builds a new JSONObject from the map on every call, so the output reflects the map's
      // current entries.
      return (new JSONObject(this.fields)).toString();
   }

   public void setText(String text) {
      this.text = text;
      // Keeps the map entry in step with the field; a later buildText call replaces this text only
      // when status is 0.
      this.fields.put(StringDecryptor.decode(new byte[0], 114), this.text);
   }

   public int getCount() {
      return this.count;
   }

   public int getUnread() {
      return this.unread;
   }

   public int getStatus() {
      return this.status;
   }

   public String getTime() {
      return this.time;
   }

   public String getType() {
      return this.type;
   }

   public int getIndex() {
      return this.index;
   }

   public String getSender() {
      return this.sender;
   }

   public String getTitle() {
      return this.title;
   }

   public String getSummary() {
      return this.summary;
   }

   public String getId() {
      return this.id;
   }

   // When status is 0, picks a text by kind and wraps it in a prefix and suffix chosen by type; the result is stored in the map.
   public void buildText() {
      // For any non-zero status the text is left unchanged, which is null when this runs from
      // either constructor.
      if(this.status == 0) {
         // For example, status 0 with kind equal to AdEvent.KIND_TEXT selects the first decoded
         // text, and any other kind selects the second.
         if(this.kind == AdEvent.KIND_TEXT) {
            this.text = StringDecryptor.decode(new byte[0], 147);
         } else {
            this.text = StringDecryptor.decode(new byte[0], 59);
         }

         // Only the first matching type applies its prefix and suffix; a type that matches none
         // leaves the chosen text unwrapped.
         if(this.type.equals(StringDecoder.decode(new byte[0], 41))) {
            this.text = StringDecoder.decode(new byte[0], 114) + this.text + StringDecoder.decode(new byte[0], 5);
         } else if(this.type.equals(StringDecryptor.decode(new byte[0], 34))) {
            this.text = StringDecryptor.decode(new byte[0], 180) + this.text + StringDecryptor.decode(new byte[0], 65);
         } else if(this.type.equals(StringDecryptor.decode(new byte[0], 121))) {
            this.text = StringDecoder.decode(new byte[0], 70) + this.text + StringDecoder.decode(new byte[0], 87);
         } else if(this.type.equals(StringDecryptor.decode(new byte[0], 73))) {
            this.text = StringDecryptor.decode(new byte[0], 183) + this.text + StringDecoder.decode(new byte[0], 20);
         } else if(this.type.equals(StringDecoder.decode(new byte[0], 3))) {
            this.text = StringDecryptor.decode(new byte[0], 141) + this.text + StringDecoder.decode(new byte[0], 6);
         } else if(this.type.equals(StringDecoder.decode(new byte[0], 140))) {
            this.text = StringDecoder.decode(new byte[0], 102) + this.text + StringDecryptor.decode(new byte[0], 68);
         } else if(this.type.equals(StringDecoder.decode(new byte[0], 44))) {
            this.text = StringDecryptor.decode(new byte[0], 217) + this.text + StringDecoder.decode(new byte[0], 93);
         } else if(this.type.equals(StringDecoder.decode(new byte[0], 188))) {
            this.text = StringDecryptor.decode(new byte[0], 187) + this.text + StringDecryptor.decode(new byte[0], 20);
         } else if(this.type.equals(StringDecoder.decode(new byte[0], 28))) {
            this.text = StringDecryptor.decode(new byte[0], 103) + this.text + StringDecryptor.decode(new byte[0], 14);
         } else if(this.type.equals(StringDecoder.decode(new byte[0], 68))) {
            this.text = StringDecoder.decode(new byte[0], 220) + this.text + StringDecoder.decode(new byte[0], 91);
         } else if(this.type.equals(StringDecoder.decode(new byte[0], 155))) {
            this.text = StringDecoder.decode(new byte[0], 218) + this.text + StringDecryptor.decode(new byte[0], 226);
         }
      }

      // Runs for every status, so with a non-zero status the current text, null right after
      // construction, is written into the map.
      this.fields.put(StringDecryptor.decode(new byte[0], 114), this.text);
   }

   public MessageItem(Map<String, Object> fields) {
      // The caller's map is adopted rather than copied, so buildText and setText write into it and
      // the caller's later changes show in toString.
      this.fields = fields;
      // Keys come from this constructor's own decode calls, and each entry is cast to the type its
      // field needs.
      this.id = (String)fields.get(StringDecryptor.decode(new byte[0], 196));
      // A missing entry makes intValue throw NullPointerException, and a value that is not an
      // Integer throws ClassCastException.
      this.index = ((Integer)this.fields.get(StringDecryptor.decode(new byte[0], 51))).intValue();
      this.title = (String)this.fields.get(StringDecoder.decode(new byte[0], 109));
      this.summary = (String)this.fields.get(StringDecryptor.decode(new byte[0], 66));
      this.time = (String)this.fields.get(StringDecoder.decode(new byte[0], 183));
      this.type = (String)this.fields.get(StringDecryptor.decode(new byte[0], 222));
      this.status = ((Integer)this.fields.get(StringDecryptor.decode(new byte[0], 55))).intValue();
      this.count = ((Integer)this.fields.get(StringDecoder.decode(new byte[0], 57))).intValue();
      this.kind = ((Integer)this.fields.get(StringDecryptor.decode(new byte[0], 35))).intValue();
      this.sender = (String)this.fields.get(StringDecryptor.decode(new byte[0], 97));
      this.unread = ((Integer)this.fields.get(StringDecryptor.decode(new byte[0], 79))).intValue();
      // Recomputes the text from the loaded status, kind and type, overwriting any text entry the
      // map already held.
      this.buildText();
   }
}
