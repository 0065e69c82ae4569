package com.dorvorix.utils;

import java.math.BigDecimal;

// Класс преобразующий числа в текст
public class NumberUtils {
    
    // Арраи с названиями чисел 0-9
    public static String digitsNames[] = new String[] {
        "сыфыр", 
        "бир", 
        "ики", 
        "цч", 
        "дюрд", 
        "беш", 
        "алты", 
        "йедди",
        "сяккиз",
        "доггуз"
    };
    
    // Названия десятков 10 - 90
    public static String teenNames[] = new String[] {
        "он" , 
        "ийирми", 
        "отуз", 
        "гырх",
        "ялли",
        "алтмыш",
        "йетмиш",
        "сяксян",
        "дохсан"
    };
    
    // Названия степеней (тысяча, миллион, миллиард)
    public static String powerNames[] = new String[] {
        "мин",
        "милйон",
        "милйард"
    };
    
    // Для длинных чиселок
    public static String longToString(long lng)
    {
        // Ноль обрабатываем отдельно
        if (lng==0)
            return "сыфыр"; 
        // Число в строку :)
        String strVal = Long.toString(lng);
        // И в функцию для строк
        return digitsToString(strVal);
    }
    
    // Для валюты
    public static String currencyToString(float val)
    {
        // Округление до гяпигов
        // Теперь 11.3466 будет 11.35
        val+=0.005f;
        // В строку, без экспоненты: 1.0E7 даёт 10000000
        String strValue = new BigDecimal(Float.toString(val)).toPlainString();
        // Разделяем на манаты и гяпигы )
        String strSplit []= strValue.split("\\.|\\,",-1);
        // Гяпигы - числовое значение от 0 до 99
        String gepigi="0";
        // Если дробной части нет, остаётся 0
        if (strSplit.length>1)
        {
            // Если есть, то берем то что после точки
            // Одна цифра после точки - это десятки: 1235.9 даёт 90 гяпигов
            gepigi = (strSplit[1] + "0").substring(0, 2);
        }
        // Теперь возвращаем результат:
        return digitsToString(strSplit[0])+" манат "+digitsToString(gepigi)+" гяпиг";
    }
    
    // Преобразует строку цифр в текст
    public static String digitsToString(String str)
    {
        // Снова ноль проверка...
        if (str.matches("0+"))
            return "сыфыр";
        // Буфер для строки конечной 
        StringBuilder buffer = new StringBuilder();
        
        // Теперь отрезаем по 3 символа строку, для тысяч, миллионов ..
        // Для хранения "среза"
        String string;

        // Есть ли в срезе ненулевые цифры
        boolean hasValue;

        // Каждые три символа - своя степень (тысячи, миллионы...)
        // Поэтому кол-во трехсимвольных срезов = [символов]/3 с округлением вверх
        int stringCount = (int)Math.ceil(((float)str.length()/3));
        
        // Проходим по этому кол-ву в обратном направлении
        for (int i=stringCount-1;i>=0;i--)
        {
            // Цепляем срез
            string = str.substring(Math.max(0, str.length()-(i+1)*3), str.length()-i*3);
            // Пишем сотни среза
            hasValue = hunderts(buffer, string);
            // Если срез не из одних нулей, добавляем степень ( +тысячи, +миллионы )
            if (hasValue && i>0)
            {
                // Slice i gets power word i-1, because the lowest slice has none. powerNames has
                // three entries, so the input may have at most 12 digits or this index goes out of
                // bounds.
                buffer.append(" ").append(powerNames[i-1]);
            }
        }
        // Возвращаем результат
        return buffer.toString().trim();
    }
    
    // Это уже для сотенной области числа
    public static boolean hunderts(StringBuilder buffer, String string)
    {
        // Убираем все нули вначале и преобразуем в массив char
        char chars [] = string.replaceFirst("^0+","").toCharArray();
        
        // Если ноль, то пустую строку не пишем
        if (chars.length==0)
            return false;

        // Если в блоке три цифры, пишем сотни
        if (chars.length==3)
        {
            // Для единицы количество сотен не пишем
            if (chars[0]!='1')
                buffer.append(" ").append(digitsNames[chars[0] - '0']);
            //а потом еще и "йцз"
            buffer.append(" ").append("йцз");
        } 
        // Теперь десятки, если строка имеет более 1 элемента
        if (chars.length>1)
        {
            // Если не ноль, пишем десятки
            if (chars[chars.length-2]!='0')
                buffer.append(" ").append(teenNames[chars[chars.length-2] - '0'-1]);
        }
        // Теперь единицы, точнее последнюю цифру)
        if (chars[chars.length-1]!='0') { 
            buffer.append(" ").append(digitsNames[chars[chars.length-1] - '0']);
        }
        // В блоке есть значение
        return true;
    }
    
    // Проверка вывода
    public static void main(String args[])
    {
        // Sample output to check the wording by eye.
        System.out.println(longToString(123));
        System.out.println(longToString(103));
        System.out.println(longToString(2103));
        System.out.println(longToString(1002103));
        System.out.println(longToString(101002163));
        
        // Массовое тестирование хоть немного )
        for (int i=0;i<10;i++)
             System.out.println(""+i+" - "+longToString(i));

        System.out.println("--------------------------------------------------");
        
        for (int i=0;i<10;i++)
             System.out.println(""+(i*10)+" - "+longToString(i*10));

        System.out.println("--------------------------------------------------");

        for (int i=0;i<10;i++)
             System.out.println(""+(i+10)+" - "+longToString(i+10));

        System.out.println("--------------------------------------------------");
        
        for (int i=0;i<10;i++)
             System.out.println(""+(i+100)+" - "+longToString(i+100));
        
        System.out.println("--------------------------------------------------");
        
        for (int i=0;i<10;i++)
             System.out.println(""+(i+200)+" - "+longToString(i+200));

        System.out.println("--------------------------------------------------");
        for (int i=0;i<10;i++)
             System.out.println(""+(i*10+201)+" - "+longToString(i*10+201));
       
        System.out.println("--------------------------------------------------");
        
        for (int i=0;i<10;i++)
             System.out.println(""+(i*100)+" - "+longToString(i*100));

        System.out.println("--------------------------------------------------");
        
        for (int i=0;i<10;i++)
             System.out.println(""+(i+1000000000)+" - "+longToString(i+1000000000));
        
        System.out.println(currencyToString(5.8f));
        System.out.println(currencyToString(1235.891f));
        System.out.println(currencyToString(1235.895f));
        System.out.println(currencyToString(1235.8945f));
    }
}
